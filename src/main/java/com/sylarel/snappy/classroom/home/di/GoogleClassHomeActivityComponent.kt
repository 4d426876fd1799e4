/*
 * Dagger component that injects the home activity, drawing shared bindings from CoreComponent and
 * the view model from the activity module.
 */
package com.sylarel.snappy.classroom.home.di

import com.sylarel.snappy.appsheet.di.CoreComponent
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import dagger.Component

@Component(dependencies = [CoreComponent::class], modules = [GoogleClassroomHomeActivityModule::class])
interface GoogleClassHomeActivityComponent {
    fun inject(activity: GoogleClassroomHomeActivity)
}
