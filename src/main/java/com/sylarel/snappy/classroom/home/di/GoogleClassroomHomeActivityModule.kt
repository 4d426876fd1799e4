package com.sylarel.snappy.classroom.home.di

import androidx.lifecycle.ViewModelProvider
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import dagger.Module
import dagger.Provides

/**
 * For the same activity, ViewModelProvider returns one stored instance, so every injection of the
 * view model gets that same object.
 */
@Module
class GoogleClassroomHomeActivityModule(private val activity: GoogleClassroomHomeActivity) {

    /** The activity-scoped view model, so it survives configuration changes. */
    @Provides
    fun provideHomeViewModel(): GoogleClassroomHomeViewModel =
        ViewModelProvider(activity).get(GoogleClassroomHomeViewModel::class.java)
}
