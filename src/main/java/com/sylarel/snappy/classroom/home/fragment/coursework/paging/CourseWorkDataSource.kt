/*
 * Loads a course's coursework page by page through Retrofit, chaining requests with the server's
 * next-page token rather than the Int page keys. Any outcome other than a non-empty list goes
 * through CourseWorkViewModel's LiveData: the loading flag and a ClassroomCommonResponseModel
 * whose flags mark no data, a server error, a connection error or an expired token. loadInitial
 * must run first, since it stores the token that loadAfter needs.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.paging

import android.text.TextUtils

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.CourseWorkViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxPageKeyedDataSource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseWorkDataSource(
    val pageResponse: GCPageResponse, val api: GCRetrofitApi, val courseId: String?,
    val courseWorkViewModel: CourseWorkViewModel
) : DRxPageKeyedDataSource<Int, CourseWorkItem>() {

    /** Kept per source, so one course's cursor never reaches another course's list. */
    var nextPageToken: String = ""

    companion object {

        private const val FIRST_PAGE = 1

        /**
         * Sent as the page-size argument, as a string, on both the initial and the later requests.
         */
        private const val PAGE_SIZE = "10"
    }


    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, CourseWorkItem>
    ) {
        // Connectivity is checked only here; loadAfter calls the API without checking.
        if (NetworkUtil.isConnected()) {
            // A null courseId falls through to postServerError(null), so no request is made.
            courseId?.let {
                courseWorkViewModel.provideLoadingProgressData().postValue(true)
                // An empty token asks the server for the first page.
                api.getCourseWorkWithPaging(
                    GoogleClassroomHomeViewModel.provideAccessToken(),
                    it,
                    PAGE_SIZE, ""
                ).enqueue(object : Callback<GcBaseResponse> {
                    // The paging callback is left uncompleted; only the error model reaches the
                    // screen.
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(
                        call: Call<GcBaseResponse>,
                        response: Response<GcBaseResponse>
                    ) {
                        courseWorkViewModel.provideLoadingProgressData().postValue(false)
                        // A null body, which Retrofit returns for non-2xx responses, is reported
                        // as a server error with no message.
                        response.body()?.let { body ->
                            when (body.status) {
                                1 -> {
                                    // A missing token is stored as an empty string, which makes
                                    // loadAfter stop.
                                    nextPageToken = body.data?.nextToken ?: ""
                                    body.data?.courseWorkList?.let { courseWorkList ->
                                        if (courseWorkList.isNotEmpty()) {
                                            // Passes no previous key and 2 as the next key;
                                            // loadAfter then receives 2 but fetches by
                                            // nextPageToken.
                                            callback.onResult(courseWorkList, null, 2)
                                        } else {
                                            postNoCourseWorkFound()
                                        }
                                    }
                                }

                                else -> {
                                    // A 401 asks the screen to refresh the token and reload every
                                    // list, instead of showing an error.
                                    if (body.code == 401) {
                                        postRefreshToken()
                                    } else {
                                        postServerError(body.msg)
                                    }
                                }
                            }
                        } ?: postServerError(null)
                    }
                })
            } ?: postServerError(null)

        } else {
            postInternetError()
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, CourseWorkItem>
    ) {
        // An empty token or the text "null" means there are no further pages, so nothing is
        // requested and the callback is not called.
        if (!TextUtils.isEmpty(nextPageToken) && !nextPageToken.equals("null", ignoreCase = true)) {
            courseId?.let { course ->
                api.getCourseWorkWithPaging(GoogleClassroomHomeViewModel.provideAccessToken(), course, PAGE_SIZE, nextPageToken)
                    .enqueue(object : Callback<GcBaseResponse> {
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                            postServerError(null)
                        }

                        override fun onResponse(
                            call: Call<GcBaseResponse>,
                            response: Response<GcBaseResponse>
                        ) {
                            // Clears the loading flag, although loadAfter never sets it.
                            courseWorkViewModel.provideLoadingProgressData().postValue(false)
                            response.body()?.let { body ->
                                when (body.status) {
                                    1 -> {
                                        nextPageToken = body.data?.nextToken ?: ""
                                        body.data?.courseWorkList?.let { courseWorkList ->
                                            if (courseWorkList.isNotEmpty()) {
                                                // params.key is passed on unchanged, so every page
                                                // after the first carries key 2; the token alone
                                                // selects the page.
                                                callback.onResult(courseWorkList, params.key)
                                            } else {
                                                // An empty later page also posts the no-data model,
                                                // even though earlier pages were already delivered.
                                                postNoCourseWorkFound()
                                            }
                                        }
                                    }

                                    else -> {
                                        if (body.code == 401) {
                                            postRefreshToken()
                                        } else {
                                            postServerError(body.msg)
                                        }
                                    }
                                }
                            } ?: postServerError(null)
                        }
                    })

            }
        }

    }


    /**
     * Clears the loading flag and posts serverError with msg. msg is null for network failures,
     * null bodies and a missing courseId.
     */
    private fun postServerError(msg: String?) {
        val commonResponseModel = ClassroomCommonResponseModel()
        courseWorkViewModel.provideLoadingProgressData().postValue(false)
        commonResponseModel.serverError = true
        commonResponseModel.message = msg
        courseWorkViewModel.provideCommonResponse().postValue(commonResponseModel)
    }


    /**
     * Leaves the loading flag alone, because the onResponse callers have already cleared it.
     */
    private fun postNoCourseWorkFound() {
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.isNoDataFound = true
        courseWorkViewModel.provideCommonResponse().postValue(commonResponseModel)
    }


    /**
     * Sets both refresh flags in one model, so observers see them together.
     */
    private fun postRefreshToken() {
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.isTokenRefresh = true
        commonResponseModel.isRefreshForAllList = true
        courseWorkViewModel.provideCommonResponse().postValue(commonResponseModel)
    }

    /**
     * Used only when loadInitial finds no connection.
     */
    private fun postInternetError() {
        courseWorkViewModel.provideLoadingProgressData().postValue(false)
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.isInternetError = true
        courseWorkViewModel.provideCommonResponse().postValue(commonResponseModel)
    }


    /**
     * Left empty, so the list only grows forward from the first page.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, CourseWorkItem>
    ) {

    }
}
