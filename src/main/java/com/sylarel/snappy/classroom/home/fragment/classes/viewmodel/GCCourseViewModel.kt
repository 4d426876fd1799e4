/*
 * Backs the class list screen with three LiveData streams and one paged list. The paged list is
 * built once in init from a GCCourseDataFactory that receives this view model, and
 * refreshCourseData reloads it through that factory. getCoursesList and deleteCourse each check
 * connectivity, enqueue a Retrofit call and turn the outcome into a fresh
 * ClassroomCommonResponseModel that carries one event's flags, posted to the common response
 * stream. The delete path also drives the loading stream and refreshes the paged list after
 * success. postServerError and postInternetError are the shared failure exits, and both clear the
 * loading flag.
 */
package com.sylarel.snappy.classroom.home.fragment.classes.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classes.paging.GCCourseDataFactory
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
 * The class list: "me"'s courses paged 10 at a time (coursePagedData), the full course list behind
 * join codes and invitations (provideCourseItems), and unenrolling. Results and failures reach the
 * fragment as ClassroomCommonResponseModel flags.
 */
class GCCourseViewModel(val pageResponse: GCPageResponse, val api: GCRetrofitApi) : ViewModel() {

    /**
     * Raised only by deleteCourse. getCoursesList never sets it to true, though its failure paths
     * post false.
     */
    private val isDataLoading = MutableLiveData<Boolean>()
    /**
     * Set only by a successful getCoursesList. It is never null, because an absent data or courses
     * field gives an empty list.
     */
    private val courseItems = MutableLiveData<List<CoursesItem?>>()
    /**
     * Each event is a new model with only its own flags set, so an observer never sees flags left
     * over from an earlier event.
     */
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()

    /**
     * Assigned once in initializeViewModel and kept so refreshCourseData can reach the factory
     * behind the paged list.
     */
    var courseDataFactory: GCCourseDataFactory? = null
    var coursePagedData: LiveData<DRxPagedList<CoursesItem>>? = null

    init {
        initializeViewModel()
    }

    fun provideLoadingProgressData(): MutableLiveData<Boolean> = isDataLoading

    fun provideCourseItems(): MutableLiveData<List<CoursesItem?>> = courseItems

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> = classroomCommonResponseModel

    /**
     * Nothing loads until coursePagedData is observed.
     */
    private fun initializeViewModel() {
        // The factory receives this view model as well as the api.
        val factory = GCCourseDataFactory(api, this)
        courseDataFactory = factory
        val config = DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build()
        // Built during init, so the LiveData exists before any fragment observes it.
        coursePagedData = DRxLivePagedListBuilder(factory, config).build()
    }

    /**
     * Reloads the paged list from its first page.
     */
    fun refreshCourseData() {
        // Does nothing when the factory is null, which init rules out.
        courseDataFactory?.refreshData()
    }

    /**
     * Fetches every course (admin token, no student filter) into provideCourseItems. An expired
     * admin token asks the fragment for an admin token refresh, after which it calls this again.
     */
    fun getCoursesList() {
        // When offline, no request is made and the internet-error flag is posted instead.
        if (NetworkUtil.isConnected()) {
            // Uses the admin token, while deleteCourse uses the user's own token.
            api.getAllCourses(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue(), "")
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        // Retrofit gives a null body for a non-2xx HTTP reply, so such replies end
                        // in a generic server error. Only a 401 carried in body.code reaches the
                        // token-refresh branch, and only when status is not 1.
                        response.body()?.let { body ->
                            if (body.status == 1) {
                                // Copied into a new ArrayList. A missing data or courses field
                                // gives an empty list, so observers always get a list.
                                courseItems.postValue(ArrayList<CoursesItem?>(body.data?.courses ?: emptyList()))
                            } else if (body.code == 401) {
                                val model = ClassroomCommonResponseModel()
                                model.adminTokenRefresh = true
                                classroomCommonResponseModel.postValue(model)
                            } else {
                                postServerError(body.msg)
                            }
                        } ?: postServerError(null)
                    }
                })
        } else {
            postInternetError()
        }
    }

    /**
     * Unenrolls "me" from the course (POST studentsme) and, on success, reloads the list so the
     * course disappears. An expired token asks for a refresh flagged refreshForDelete, after which
     * the fragment calls this again with the same id.
     */
    fun deleteCourse(id: String) {
        if (NetworkUtil.isConnected()) {
            // Shown before the request. onResponse clears it first thing, and onFailure clears it
            // through postServerError.
            isDataLoading.postValue(true)
            api.deleteFromCourse(GoogleClassroomHomeViewModel.provideAccessToken(), id, GoogleClassroomHomeViewModel.getUserId())
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        // A transport failure posts a server error with no message.
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        response.body()?.let { body ->
                            if (body.status == 1) {
                                val model = ClassroomCommonResponseModel()
                                model.isDeletedSuccessfully = true
                                classroomCommonResponseModel.postValue(model)
                                // The reload starts after the success event is queued, and it goes
                                // through the same factory as refreshCourseData.
                                refreshCourseData()
                            } else if (body.code == 401) {
                                val model = ClassroomCommonResponseModel()
                                model.tokenRefresh = true
                                // Setting both flags together tells the fragment the token refresh
                                // was asked for by a delete and not by another call.
                                model.refreshForDelete = true
                                classroomCommonResponseModel.postValue(model)
                            } else {
                                postServerError(body.msg)
                            }
                        } ?: postServerError(null)
                    }
                })
        } else {
            postInternetError()
        }
    }

    /**
     * Clears the loading flag and posts serverError with msg. msg is null for transport failures
     * and body-less replies.
     */
    private fun postServerError(msg: String?) {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.serverError = true
        model.message = msg
        classroomCommonResponseModel.postValue(model)
    }

    /**
     * Posts internetError without a message. The caller has not touched the network.
     */
    private fun postInternetError() {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.internetError = true
        classroomCommonResponseModel.postValue(model)
    }
}
