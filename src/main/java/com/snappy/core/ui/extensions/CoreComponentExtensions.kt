/*
 * Lets an AppCompatActivity reach the app-wide CoreComponent held by SylarelApplication; the cast
 * fails under any other Application class.
 */
package com.snappy.core.ui.extensions

import androidx.appcompat.app.AppCompatActivity
import com.sylarel.snappy.SylarelApplication
import com.sylarel.snappy.appsheet.di.CoreComponent

fun AppCompatActivity.coreComponent(): CoreComponent = (applicationContext as SylarelApplication).coreComponent
