/*
 * Runs the two network steps of joining a class and reports them through the same three LiveData
 * streams as the class list. getCoursesList and enrollCourse each check connectivity, raise the
 * loading flag and enqueue a Retrofit call. A status of 1 posts the result (the course list, or a
 * success flag), a 401 in the body posts the matching token-refresh flag, and everything else goes
 * through postMessage. When offline, postMessage carries the localized internet-error text from
 * pageResponse rather than a separate flag, so every failure reaches the fragment as one kind of
 * message.
 */
package com.sylarel.snappy.classroom.home.fragment.classjoin.viemodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Joining a class by its code: the full course list to find the code's course in, then the
 * enrolment of "me". Failures reach the fragment as a message to show, or as a token refresh to
 * ask for (admin token for the list, the user's token for the enrolment).
 */
class JoinCourseViewModel(val api: GCRetrofitApi, val pageResponse: GCPageResponse) : ViewModel() {

    /**
     * Raised at the start of each call and cleared by every exit: the top of onResponse covers
     * success and 401, and postMessage covers the rest.
     */
    private val isDataLoading = MutableLiveData<Boolean>()
    /**
     * Filled only by a successful getCoursesList. It is never null, because an absent data or
     * courses field gives an empty list.
     */
    private val courseItems = MutableLiveData<List<CoursesItem?>>()
    /**
     * A fresh model is posted per event, so flags from an earlier event are never carried over.
     */
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()

    fun provideLoadingProgressData(): MutableLiveData<Boolean> = isDataLoading

    fun provideCourseItems(): MutableLiveData<List<CoursesItem?>> = courseItems

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> = classroomCommonResponseModel

    /**
     * Every course (admin token, no student filter), posted to provideCourseItems.
     */
    fun getCoursesList() {
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            // The admin token is used here, while enrollCourse uses the user's own token.
            api.getAllCourses(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue(), "")
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postMessage(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        // Under Retrofit a non-2xx HTTP reply has a null body, so it ends in
                        // postMessage(null) and not in the token-refresh branch.
                        response.body()?.let { body ->
                            if (body.status == 1) {
                                courseItems.postValue(ArrayList<CoursesItem?>(body.data?.courses ?: emptyList()))
                            } else if (body.code == 401) {
                                val model = ClassroomCommonResponseModel()
                                // Asks the fragment to refresh the admin token, not the user's.
                                model.adminTokenRefresh = true
                                classroomCommonResponseModel.postValue(model)
                            } else {
                                postMessage(body.msg)
                            }
                        } ?: postMessage(null)
                    }
                })
        } else {
            // The internet error is passed as message text, so it reaches the fragment through
            // showMessage just like server errors.
            postMessage(pageResponse.provideLanguage.provideInternetError)
        }
    }

    /**
     * Enrols "me" in the course with the code (POST joinclass); success is posted as isSuccess.
     */
    fun enrollCourse(courseId: String, code: String) {
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            // Sends the course id together with the user's id and the class code.
            api.enrollInCourse(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, GoogleClassroomHomeViewModel.getUserId(), code)
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postMessage(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        response.body()?.let { body ->
                            if (body.status == 1) {
                                val model = ClassroomCommonResponseModel()
                                model.success = true
                                classroomCommonResponseModel.postValue(model)
                            } else if (body.code == 401) {
                                val model = ClassroomCommonResponseModel()
                                // Only tokenRefresh is set, which asks for the user's token rather
                                // than the admin's.
                                model.tokenRefresh = true
                                classroomCommonResponseModel.postValue(model)
                            } else {
                                postMessage(body.msg)
                            }
                        } ?: postMessage(null)
                    }
                })
        } else {
            postMessage(pageResponse.provideLanguage.provideInternetError)
        }
    }

    /**
     * The fragment shows returnError(message): a null message gives the generic error text.
     */
    private fun postMessage(msg: String?) {
        // Every failure other than a 401 ends here, so showMessage is the one error flag the
        // fragment checks for these calls.
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.showMessage = true
        model.message = msg
        classroomCommonResponseModel.postValue(model)
    }
}
