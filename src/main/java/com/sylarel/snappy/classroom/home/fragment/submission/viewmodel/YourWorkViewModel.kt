/*
 * Wraps four Retrofit calls on one course work's submission behind one send helper. Each call
 * checks the connection, raises the loading flag, and on a status-1 reply runs its own success
 * step. getSubmission posts the first returned submission, while modifyAttachments, turnIn and
 * reclaim each chain into getSubmission. A 401 code only posts a token-refresh model and leaves
 * retrying to the caller; any other failure posts a server error carrying the reply's msg.
 */
package com.sylarel.snappy.classroom.home.fragment.submission.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.base.GcResponseData
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in student's submission for one course work: loading it, adding attachments, turning
 * it in and reclaiming it. Each change is followed by loading the submission again, so
 * provideSubmission always shows the server's state. Errors and token refresh arrive on
 * provideCommonResponse, progress on provideDataLoading (the activity also drives it while a file
 * is uploaded to Drive).
 */
class YourWorkViewModel(val pageResponse: GCPageResponse, val api: GCRetrofitApi) : ViewModel() {
    /**
     * All three are written with postValue, so callbacks on any thread reach the observers on the
     * main thread.
     */
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    private val submission = MutableLiveData<StudentSubmissionsItem>()

    fun provideDataLoading(): MutableLiveData<Boolean> {
        return isDataLoading
    }

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }

    fun provideSubmission(): MutableLiveData<StudentSubmissionsItem> {
        return submission
    }

    /**
     * The user id goes into the request, and the first studentSubmissions entry is taken as the
     * one to show; an empty or missing list posts isNoDataFound instead.
     */
    fun getSubmission(courseId: String, courseWorkId: String) {
        send(api.getCourseAssignment(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, courseWorkId,
            GoogleClassroomHomeViewModel.getUserId())) { data ->
            data?.studentSubmissions?.firstOrNull()?.let { submission.postValue(it) } ?: run {
                val model = ClassroomCommonResponseModel()
                model.isNoDataFound = true
                classroomCommonResponseModel.postValue(model)
            }
        }
    }

    /** attachments: a JSON array of Classroom Attachments, e.g. [{"link":{"url":"…"}}]. */
    fun modifyAttachments(courseId: String, courseWorkId: String, submissionId: String, attachments: String) {
        // The reply's data is ignored; on success a fresh getSubmission shows the new attachment
        // list.
        send(api.modifyAttachments(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, courseWorkId,
            submissionId, attachments)) { getSubmission(courseId, courseWorkId) }
    }

    /**
     * Turn-in and reclaim differ only in the call; the reload that follows brings the new state,
     * which flips the fragment's button label.
     */
    fun turnIn(courseId: String, courseWorkId: String, submissionId: String) {
        send(api.turnIn(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, courseWorkId, submissionId)) {
            getSubmission(courseId, courseWorkId)
        }
    }

    fun reclaim(courseId: String, courseWorkId: String, submissionId: String) {
        send(api.reclaim(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, courseWorkId, submissionId)) {
            getSubmission(courseId, courseWorkId)
        }
    }

    /**
     * When offline the call is never enqueued: progress is cleared and an internet error is posted
     * instead.
     */
    private fun send(call: Call<GcBaseResponse>, onSuccess: (GcResponseData?) -> Unit) {
        if (!NetworkUtil.isConnected()) {
            isDataLoading.postValue(false)
            val model = ClassroomCommonResponseModel()
            model.isInternetError = true
            classroomCommonResponseModel.postValue(model)
            return
        }
        isDataLoading.postValue(true)
        call.enqueue(object : Callback<GcBaseResponse> {
            override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                postServerError(null)
            }

            override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                // Progress is cleared before the body is read, and a chained getSubmission raises
                // it again through its own send, so the flag dips briefly between the two
                // requests.
                isDataLoading.postValue(false)
                // Retrofit leaves body() null for a non-2xx reply, so that case counts as a server
                // error with no message.
                val body = response.body() ?: return postServerError(null)
                when {
                    body.status == 1 -> onSuccess(body.data)
                    // No retry happens here; the fragment keeps its last request and replays it
                    // once the token is refreshed.
                    body.code == 401 -> {
                        val model = ClassroomCommonResponseModel()
                        model.isTokenRefresh = true
                        classroomCommonResponseModel.postValue(model)
                    }
                    else -> postServerError(body.msg)
                }
            }
        })
    }

    /**
     * Used for transport failures and missing bodies, where msg is null, and for failed statuses,
     * where msg is the server's.
     */
    private fun postServerError(msg: String?) {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.serverError = true
        model.message = msg
        classroomCommonResponseModel.postValue(model)
    }
}
