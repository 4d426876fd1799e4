/*
 * Loads one course work through GCRetrofitApi with the user access token and sorts the reply by
 * outcome. getCourseWorkDetail checks connectivity first and raises the loading flag. Each
 * callback branch lowers the flag again before it posts: status 1 delivers the item, code 401 asks
 * for a token refresh, and anything else becomes a server error. The two private helpers build the
 * error models, so every failure path lowers the flag the same way.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One course work with its materials. Results arrive on three channels: the item (null when the
 * reply carries none) on provideCourseWorkDetail, errors and token refresh on provideCommonResponse,
 * progress on provideLoadingProgressData.
 */
class CourseWorkDetailViewModel(val pageResponse: GCPageResponse, val api: GCRetrofitApi) : ViewModel() {
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    /**
     * Nullable because a successful reply may carry no courseWorkDetail; observers must accept
     * null.
     */
    private val courseWorkDetail = MutableLiveData<CourseWorkItem?>()

    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }

    fun provideCourseWorkDetail(): MutableLiveData<CourseWorkItem?> {
        return courseWorkDetail
    }

    /**
     * With no connection, no request is sent and only the internet-error model is posted.
     * Otherwise the result arrives later through postValue, which can be called from any thread.
     */
    fun getCourseWorkDetail(courseId: String, courseWorkId: String) {
        if (!NetworkUtil.isConnected()) {
            postInternetError()
            return
        }
        isDataLoading.postValue(true)
        api.getCourseWorkDetail(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, courseWorkId)
            .enqueue(object : Callback<GcBaseResponse> {
                override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                    postServerError(null)
                }

                override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                    isDataLoading.postValue(false)
                    // A missing body, as Retrofit gives for a non-2xx reply, is treated as a
                    // server error with no message.
                    val body = response.body() ?: return postServerError(null)
                    when {
                        body.status == 1 -> courseWorkDetail.postValue(body.data?.courseWorkDetail)
                        // Checked only when status is not 1. The model carries just tokenRefresh,
                        // and this view model does not retry on its own.
                        body.code == 401 -> {
                            val model = ClassroomCommonResponseModel()
                            model.tokenRefresh = true
                            classroomCommonResponseModel.postValue(model)
                        }
                        else -> postServerError(body.msg)
                    }
                }
            })
    }

    /**
     * msg is the server's text when it sent one, and null for transport failures and missing
     * bodies.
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
