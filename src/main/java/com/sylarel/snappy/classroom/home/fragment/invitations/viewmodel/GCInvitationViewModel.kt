/*
 * Holds three LiveData outputs (loading, common response and course list) and a lazily built paged
 * invitation list. getInvitationPageData creates GCInvitationDataFactory with this view model on
 * its first call. refreshInvitations goes through that factory, so it does nothing until the page
 * data has been requested. joinInvitation and deleteInvitation share InvitationActionCallback.
 * Every request path reports failures through postServerError or postInternetError, and both also
 * lower the loading flag.
 */
package com.sylarel.snappy.classroom.home.fragment.invitations.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem
import com.sylarel.snappy.classroom.home.fragment.invitations.paging.GCInvitationDataFactory
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPagedList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pending invitations of the signed-in user. The course list (admin token) comes first, so each
 * invitation can carry its course; accepting or declining one (user token) reloads the list.
 */
class GCInvitationViewModel(val pageResponse: GCPageResponse, val api: GCRetrofitApi) : ViewModel() {

    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    /**
     * Holds the server's courses list as sent; a successful reply without data posts null.
     */
    private val courseItems = MutableLiveData<List<CoursesItem?>?>()

    /**
     * Both fields stay null until getInvitationPageData first runs, and then keep that one factory
     * and LiveData for the life of the view model.
     */
    private var invitationDataFactory: GCInvitationDataFactory? = null
    private var invitationPageData: LiveData<DRxPagedList<InvitationsItem>>? = null

    fun provideLoadingProgressData(): MutableLiveData<Boolean> = isDataLoading

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> = classroomCommonResponseModel

    fun provideCourseItems(): LiveData<List<CoursesItem?>?> = courseItems

    /** Built on first call; the first page is requested once the result is observed. */
    fun getInvitationPageData(): LiveData<DRxPagedList<InvitationsItem>>? {
        // Repeated calls return the same LiveData, so all observers share one paged list and one
        // factory.
        if (invitationPageData == null) {
            val factory = GCInvitationDataFactory(pageResponse, api, this)
            invitationDataFactory = factory
            val config = DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build()
            invitationPageData = DRxLivePagedListBuilder(factory, config).build()
        }
        return invitationPageData
    }

    fun refreshInvitations() {
        invitationDataFactory?.refreshData()
    }

    /**
     * Every course (no studentId), listed with the admin token. An expired admin token asks for an
     * admin refresh; the screen calls this again once it has the new token.
     */
    fun getCoursesList() {
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            api.getAllCourses(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue(), "")
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        // The trailing elvis runs only for a null body. The let block always
                        // yields Unit, never null, so a body that was handled does not also post
                        // an error.
                        response.body()?.let {
                            if (it.status == 1) {
                                courseItems.postValue(it.data?.courses)
                            } else if (it.code == 401) {
                                val model = ClassroomCommonResponseModel()
                                model.adminTokenRefresh = true
                                classroomCommonResponseModel.postValue(model)
                            } else postServerError(it.msg)
                        } ?: postServerError(null)
                    }
                })
        } else postInternetError()
    }

    /**
     * id is the invitation id. InvitationActionCallback lowers the loading flag on every outcome,
     * including failures.
     */
    fun joinInvitation(id: String) {
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            api.joinInvitation(GoogleClassroomHomeViewModel.provideAccessToken(), id).enqueue(InvitationActionCallback(true))
        } else postInternetError()
    }

    /**
     * Same flow as joinInvitation. The false flag makes the callback leave courseUpdateNeeded
     * false and mark a delete replay on a 401.
     */
    fun deleteInvitation(id: String) {
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            api.deleteInvitation(GoogleClassroomHomeViewModel.provideAccessToken(), id).enqueue(InvitationActionCallback(false))
        } else postInternetError()
    }

    /**
     * Shared by accept and decline: success shows the server's message and reloads the list, so
     * the answered invitation goes; an expired token is reported with the action to replay.
     */
    private inner class InvitationActionCallback(val isJoin: Boolean) : Callback<GcBaseResponse> {
        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
            postServerError(null)
        }

        override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
            isDataLoading.postValue(false)
            response.body()?.let {
                val model = ClassroomCommonResponseModel()
                if (it.status == 1) {
                    model.showMessage = true
                    // Uses the message inside data first and falls back to the top-level msg; both
                    // may be null.
                    model.message = it.data?.message ?: it.msg
                    // Only a join sets courseUpdateNeeded; a decline posts it as false.
                    model.courseUpdateNeeded = isJoin
                    classroomCommonResponseModel.postValue(model)
                    // Runs after the message is posted, and does nothing if getInvitationPageData
                    // was never called.
                    refreshInvitations()
                } else if (it.code == 401) {
                    model.tokenRefresh = true
                    // Exactly one replay flag is set, so the observer can tell which action to
                    // repeat after the refresh.
                    if (isJoin) model.isRefreshForInvitationJoin = true else model.isRefreshForInvitationDelete = true
                    classroomCommonResponseModel.postValue(model)
                } else postServerError(it.msg)
            } ?: postServerError(null)
        }
    }

    /**
     * msg is null for transport failures and empty bodies; otherwise it is the server's msg.
     */
    private fun postServerError(msg: String?) {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.serverError = true
        model.message = msg
        classroomCommonResponseModel.postValue(model)
    }

    private fun postInternetError() {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.internetError = true
        classroomCommonResponseModel.postValue(model)
    }
}
