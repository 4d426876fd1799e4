/*
 * Lets a Fragment reach the app-wide CoreComponent held by SylarelApplication; requireContext
 * throws while the fragment is detached.
 */
package com.sylarel.snappy.appsheet.di.ui.extensions

import androidx.fragment.app.Fragment
import com.sylarel.snappy.SylarelApplication
import com.sylarel.snappy.appsheet.di.CoreComponent

fun Fragment.coreComponent(): CoreComponent = (requireContext().applicationContext as SylarelApplication).coreComponent
