package com.sylarel.snappy.classroom.base

import androidx.fragment.app.Fragment
import com.sylarel.snappy.classroom.bridgecodes.GCLanguageSettings
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.model.ClassroomModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi

/**
 * Base of every Classroom screen: reaches the host activity's page data, view model and API, and
 * tells the host how to dress the toolbar (title, menu icons, drawer icon, chat bubble) for it.
 */
open class GoogleClassroomBaseFragment : Fragment() {

    fun homeActivity(): GoogleClassroomHomeActivity? = activity as? GoogleClassroomHomeActivity

    /**
     * Outside the home activity this gives an empty GCPageResponse, not null.
     */
    fun basePageResponse(): GCPageResponse = homeActivity()?.getPageResponse() ?: GCPageResponse()

    fun baseLangResponse(): GCLanguageSettings = basePageResponse().provideLanguage

    fun viewModel(): GoogleClassroomHomeViewModel? = homeActivity()?.provideViewModel()

    /**
     * Unlike the other accessors, this throws when detached (requireActivity) or when hosted by
     * another activity (the cast).
     */
    fun provideRetrofitApi(): GCRetrofitApi = (requireActivity() as GoogleClassroomHomeActivity).provideRetrofitApi()

    fun provideCurrentClass(): ClassroomModel? = viewModel()?.getCurrentClass()

    fun createCommonResponseModel() = ClassroomCommonResponseModel()

    /** Restyles the host toolbar for the screen on top once this screen's view exists. */
    fun notifyPageData() {
        // Does nothing when detached or hosted outside the home activity.
        homeActivity()?.applyStyleNavigation()
    }

    open fun getScreenTitle(): String? = null

    open fun isNavigationViewVisible(): Boolean = true

    open fun provideTitleLength(): Int = 20

    open fun isCourseWorkMenuAvailable(): Boolean = false

    open fun isCourseWorkFilterAvailable(): Boolean = false

    open fun isAttachmentVisible(): Boolean = false

    open val isChatViewSupported: Boolean = true
}
