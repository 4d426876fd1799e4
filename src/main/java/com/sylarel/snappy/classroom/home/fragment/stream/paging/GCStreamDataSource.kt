/*
 * Loads a course's announcements page by page for the stream list, ten per request, through
 * getStreamWithPaging. loadInitial sends an empty cursor, puts the header row first and stores the
 * reply's nextToken. Each later loadAfter sends the stored token and replaces it with the next
 * one, so the calls must run in that order on the same source. Rows go to paging's callbacks,
 * while progress, errors and the 401 token-refresh request are posted as LiveData on the stream
 * view model for the fragment to act on.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.paging

import android.text.TextUtils

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem
import com.sylarel.snappy.classroom.home.fragment.stream.viewmodel.GCStreamViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxPageKeyedDataSource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pages a course's announcements. The first page always starts with headerItem, the placeholder
 * holding the course, which the adapter draws as the class header with the share box.
 */
class GCStreamDataSource(
    val api: GCRetrofitApi, val headerItem: AnnouncementsItem, val courseId: String?,
    val streamViewModel: GCStreamViewModel
) : DRxPageKeyedDataSource<Int, AnnouncementsItem>() {

    /**
     * Sent as the page-size argument of every request; it is a String to match that parameter.
     */
    companion object {
        private const val PAGE_SIZE = "10"
    }

    /** Kept per source, so one course's cursor never reaches another course's list. */
    private var nextPageToken: String = ""

    /**
     * Runs once per source. When offline, or when there is no course id, nothing is requested and
     * the fragment gets an error model instead; progress is raised just before the call and
     * cleared on any reply.
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, AnnouncementsItem>
    ) {
        if (NetworkUtil.isConnected()) {
            courseId?.let {
                streamViewModel.provideLoadingProgressData().postValue(true)
                api.getStreamWithPaging(GoogleClassroomHomeViewModel.provideAccessToken(), it, PAGE_SIZE, "")
                    .enqueue(object : Callback<GcBaseResponse> {
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                            postServerError(null)
                        }

                        override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                            streamViewModel.provideLoadingProgressData().postValue(false)
                            // Status 1 means success and code 401 an expired token; anything else
                            // is a server error carrying the server's msg. A reply with no body
                            // counts as a server error with no message.
                            response.body()?.let { body ->
                                if (body.status == 1) {
                                    // A missing token is stored as empty, which loadAfter reads as
                                    // the end. The next key starts at 2 and the previous key is
                                    // null, because nothing loads before the header.
                                    nextPageToken = body.data?.nextToken ?: ""
                                    // The header row comes first even when the class has no announcements.
                                    callback.onResult(listOf(headerItem) + body.data?.announcements.orEmpty(), null, 2)
                                } else if (body.code == 401) {
                                    // The page is not retried here; callback.onResult is not
                                    // called on this path.
                                    postRefreshToken()
                                } else {
                                    postServerError(body.msg)
                                }
                            } ?: postServerError(null)
                        }
                    })
            } ?: postServerError(null)
        } else {
            postInternetError()
        }
    }

    /**
     * Unlike loadInitial, it neither checks the connection nor posts progress. With no course id
     * nothing is requested.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, AnnouncementsItem>) {
        // An empty token, or the text "null", means the last page has been loaded.
        if (TextUtils.isEmpty(nextPageToken) || nextPageToken.equals("null", ignoreCase = true)) return
        courseId?.let {
            api.getStreamWithPaging(GoogleClassroomHomeViewModel.provideAccessToken(), it, PAGE_SIZE, nextPageToken)
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        response.body()?.let { body ->
                            if (body.status == 1) {
                                nextPageToken = body.data?.nextToken ?: ""
                                // The key only counts pages, because the request itself is driven
                                // by nextPageToken. For example, the page loaded with key 2 passes
                                // on key 3.
                                callback.onResult(body.data?.announcements.orEmpty(), params.key + 1)
                            } else if (body.code == 401) {
                                postRefreshToken()
                            } else {
                                postServerError(body.msg)
                            }
                        } ?: postServerError(null)
                    }
                })
        }
    }

    /** Only forward paging: nothing comes before the header. */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, AnnouncementsItem>) {
    }

    /**
     * msg is null for transport failures and missing bodies; otherwise it is the server's msg.
     */
    private fun postServerError(msg: String?) {
        streamViewModel.provideLoadingProgressData().postValue(false)
        val model = ClassroomCommonResponseModel()
        model.serverError = true
        model.message = msg
        streamViewModel.provideCommonResponse().postValue(model)
    }

    /** The stream fragment refreshes the token, then reloads the list (refreshForList). */
    private fun postRefreshToken() {
        // Unlike the two error posts, this leaves the progress flag alone; in loadInitial the
        // reply handler has already cleared it.
        val model = ClassroomCommonResponseModel()
        model.isTokenRefresh = true
        model.isRefreshForList = true
        streamViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Only loadInitial uses this, when offline; it clears progress and flags an internet error.
     */
    private fun postInternetError() {
        streamViewModel.provideLoadingProgressData().postValue(false)
        val model = ClassroomCommonResponseModel()
        model.isInternetError = true
        streamViewModel.provideCommonResponse().postValue(model)
    }
}
