/*
 * Loads enrolled courses page by page, keyed by the backend's page token. loadInitial asks with an
 * empty token and drives the loading indicator. loadAfter asks with the key of the page before.
 * Every response is sorted three ways: status 1 means success, code 401 means the token needs a
 * refresh, and anything else is a server error carrying the body's message. Courses go to the
 * paging callbacks, while error and state changes go to courseViewModel's LiveData through
 * postValue, which is why they can run on a network callback thread. No callback is called when
 * the device is offline, when the first page is empty, or when a request fails.
 */
package com.sylarel.snappy.classroom.home.fragment.classes.paging

import android.text.TextUtils

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classes.viewmodel.GCCourseViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxPageKeyedDataSource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pages the courses "me" is enrolled in (POST courses with studentId "me"). The key of each page is
 * the backend's page token; an empty or "null" data.nextToken ends the list.
 */
class GCCourseDataSource(
    val api: GCRetrofitApi,
    val courseViewModel: GCCourseViewModel
) : DRxPageKeyedDataSource<String, CoursesItem>() {

    companion object {
        /**
         * The API takes the page size as a string, and this value is used for every page instead
         * of the size that paging requests.
         */
        private const val PAGE_SIZE = "10"
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, CoursesItem>
    ) {
        // When offline, no request is sent and the paging callback is not called; only the
        // internet error is posted.
        if (NetworkUtil.isConnected()) {
            // Only the first load shows the loading indicator; loadAfter never posts it.
            courseViewModel.provideLoadingProgressData().postValue(true)
            // An empty token asks the backend for the first page.
            api.getCourseWithPaging(
                GoogleClassroomHomeViewModel.provideAccessToken(), PAGE_SIZE, "",
                GoogleClassroomHomeViewModel.getUserId()
            ).enqueue(object : Callback<GcBaseResponse> {
                override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                    // postServerError also hides the loading indicator that was turned on above.
                    postServerError(null)
                }

                override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                    // The indicator is hidden first on every response, so every branch below
                    // starts with it off.
                    courseViewModel.provideLoadingProgressData().postValue(false)
                    response.body()?.let { body ->
                        if (body.status == 1) {
                            // A null data object or a null course list is treated as an empty
                            // page.
                            val courses = body.data?.courses ?: emptyList()
                            if (courses.isNotEmpty()) {
                                // The previous key is null because this list is never paged
                                // backwards, and nextKey turns a missing token into null so that
                                // paging stops after this page.
                                callback.onResult(courses, null, nextKey(body.data?.nextToken))
                                // With the enrolled courses shown, the full course list (used to
                                // match join codes and invitations) is fetched next.
                                courseViewModel.getCoursesList()
                            } else {
                                // An empty first page does not call the callback; the screen is
                                // told through the noDataFound flag instead.
                                postNoCourseFound()
                            }
                        } else if (body.code == 401) {
                            // This branch is reached only when status is not 1.
                            postRefreshToken()
                        } else {
                            // The backend's message, which may be null, goes on to the screen with
                            // the error flag.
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
     * params.key is the token that the page before returned through nextKey; paging calls this
     * only while that key is not null.
     */
    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, CoursesItem>) {
        if (NetworkUtil.isConnected()) {
            api.getCourseWithPaging(
                GoogleClassroomHomeViewModel.provideAccessToken(), PAGE_SIZE, params.key,
                GoogleClassroomHomeViewModel.getUserId()
            ).enqueue(object : Callback<GcBaseResponse> {
                override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                    postServerError(null)
                }

                override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                    response.body()?.let { body ->
                        if (body.status == 1) {
                            // A successful but empty page is still passed on with its next key, so
                            // a later token keeps paging going.
                            callback.onResult(body.data?.courses ?: emptyList(), nextKey(body.data?.nextToken))
                        } else if (body.code == 401) {
                            postRefreshToken()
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
     * The first load passes null as its previous key, so there is no earlier page to ask for.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, CoursesItem>) {
    }

    private fun nextKey(nextToken: String?): String? {
        // For example, null, "" and "NULL" all give null, which ends the list, while "abc" is
        // returned as it is.
        return if (TextUtils.isEmpty(nextToken) || nextToken.equals("null", ignoreCase = true)) null else nextToken
    }

    /**
     * Hides the indicator as well, because this is also reached from onFailure, where nothing else
     * hides it.
     */
    private fun postServerError(msg: String?) {
        courseViewModel.provideLoadingProgressData().postValue(false)
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.serverError = true
        commonResponseModel.message = msg
        courseViewModel.provideCommonResponse().postValue(commonResponseModel)
    }

    /**
     * Leaves the indicator alone, since onResponse has already hidden it before this runs.
     */
    private fun postNoCourseFound() {
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.noDataFound = true
        courseViewModel.provideCommonResponse().postValue(commonResponseModel)
    }

    /**
     * refreshForList makes the list fragment reload the courses once the new token arrives.
     */
    private fun postRefreshToken() {
        // Does not hide the indicator itself: on the first load onResponse has already hidden it,
        // and loadAfter never showed it.
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.tokenRefresh = true
        commonResponseModel.refreshForList = true
        courseViewModel.provideCommonResponse().postValue(commonResponseModel)
    }

    private fun postInternetError() {
        // Hides the indicator in case a load that was still running had shown it.
        courseViewModel.provideLoadingProgressData().postValue(false)
        val commonResponseModel = ClassroomCommonResponseModel()
        commonResponseModel.internetError = true
        courseViewModel.provideCommonResponse().postValue(commonResponseModel)
    }
}
