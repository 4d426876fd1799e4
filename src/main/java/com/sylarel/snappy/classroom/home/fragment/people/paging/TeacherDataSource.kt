/*
 * Loads a course's teachers from the classroom API page by page for a page-keyed list,
 * authenticating with the regular access token. loadInitial requests the first page with an empty
 * token and saves the server's next token in nextPageToken. loadAfter keeps sending that token
 * until the server stops returning one. Loading progress, failures, empty results and
 * expired-token signals are posted as LiveData values on the TeacherViewModel for the view to
 * react to.
 */
package com.sylarel.snappy.classroom.home.fragment.people.paging

import android.text.TextUtils

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem
import com.sylarel.snappy.classroom.home.fragment.people.viewmodel.TeacherViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitClient
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxPageKeyedDataSource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherDataSource(
        val pageResponse: GCPageResponse,
        val courseId: String?,
        val teacherViewModel: TeacherViewModel) : DRxPageKeyedDataSource<Int, TeachersItem>() {

    val api = GCRetrofitClient().provideGcApi()

    /** Kept per source, so it starts empty after invalidation and no other course's load moves it. */
    var nextPageToken = ""
    companion object {
        private const val FIRST_PAGE = 1
        /**
         * Passed as a string argument, so each request asks for at most ten teachers.
         */
        private const val PAGE_SIZE = "10"
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, TeachersItem>) {

        // With a null courseId nothing is requested, no callback runs and no state is posted.
        if (courseId != null) {
            if (NetworkUtil.isConnected()) {

                // Set before enqueueing; the response path resets it directly and the failure path
                // resets it via postServerError.
                teacherViewModel.provideLoadingProgressData().postValue(true)

                api.getTeachersWithPaging(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, PAGE_SIZE, "").enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {

                        teacherViewModel.provideLoadingProgressData().postValue(false)

                        response.body()?.let {
                            if (it.status == 1) {
                                // A null token is stored as an empty string, which loadAfter
                                // treats as the end of the list.
                                nextPageToken = if (it.data?.nextToken != null) it.data.nextToken else ""
                                // A successful reply with a null or empty teacher list is posted
                                // as no data found, and the callback is left uncalled.
                                if (it.data?.teachers != null && it.data.teachers.isNotEmpty()) {
                                    // The first page has no previous key and passes FIRST_PAGE + 1
                                    // = 2 as the next key. The server page is chosen by the token,
                                    // not by this number.
                                    callback.onResult(it.data.teachers, null, FIRST_PAGE + 1)
                                } else postNoTeacherFound()
                            } else {
                                // On a 401 code the view is asked to refresh the token instead of
                                // showing the server message.
                                if (it.code == 401) {
                                    postRefreshToken()
                                } else {
                                    postServerError(it.msg)
                                }
                            }
                        } ?: postServerError(null)

                    }
                })

            } else postInternetError()
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, TeachersItem>) {

        // Skips the request when the token is empty or reads "null" in any case, which is how the
        // last page ends paging.
        if (!TextUtils.isEmpty(nextPageToken)&&!nextPageToken.equals("null", ignoreCase = true)) {

            if (courseId != null) {

                if (NetworkUtil.isConnected()) {

                    teacherViewModel.provideLoadingProgressData().postValue(true)

                    api.getTeachersWithPaging(GoogleClassroomHomeViewModel.provideAccessToken(), courseId, PAGE_SIZE, nextPageToken).enqueue(object : Callback<GcBaseResponse> {
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                            postServerError(null)
                        }

                        override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {

                            teacherViewModel.provideLoadingProgressData().postValue(false)

                            // A missing body or missing teacher list is reported as a server error
                            response.body()?.let {
                                if (it.status == 1) {
                                    // Replaced after each successful page, so a reply without a
                                    // token ends further loading.
                                    nextPageToken = if (it.data?.nextToken != null) it.data.nextToken else ""
                                    it.data?.teachers?.let { teachers ->
                                        if (teachers.isNotEmpty()) {
                                            // Returns the incoming key unchanged as the next key,
                                            // because the position advances only through
                                            // nextPageToken. An empty list neither calls back nor
                                            // posts anything.
                                            callback.onResult(teachers,params.key)
                                        }
                                    }
                                } else {
                                    if (it.code == 401) postRefreshToken() else postServerError(it.msg)
                                }
                            } ?: postServerError(null)

                        }
                    })

                } else postInternetError()
            }

        }

    }

    /**
     * Resets the loading flag here because onFailure calls this without passing through
     * onResponse. A null msg marks a transport failure or a missing body.
     */
    private fun postServerError(msg: String?) {
        val model = ClassroomCommonResponseModel()
        teacherViewModel.provideLoadingProgressData().postValue(false)
        model.serverError = true
        model.message = msg
        teacherViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Does not reset the loading flag, because its only caller, onResponse, has already done so.
     */
    private fun postNoTeacherFound() {
        val model = ClassroomCommonResponseModel()
        model.noDataFound = true
        teacherViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Sets only tokenRefresh and refreshForList, unlike the student source, which also sets
     * adminTokenRefresh. The loading flag is already cleared by onResponse.
     */
    private fun postRefreshToken() {
        val model = ClassroomCommonResponseModel()
        model.tokenRefresh = true
        model.refreshForList = true
        teacherViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Resets the loading flag first, since no request was made and no response will clear it.
     */
    private fun postInternetError() {
        teacherViewModel.provideLoadingProgressData().postValue(false)
        val model = ClassroomCommonResponseModel()
        model.internetError = true
        teacherViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Left empty: paging only moves forward, because the first page reports no previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, TeachersItem>) {}
}
