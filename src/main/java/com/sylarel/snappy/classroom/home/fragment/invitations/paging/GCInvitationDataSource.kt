/*
 * Loads the user's classroom invitations page by page for a paged list, using a page token
 * returned by the server rather than page numbers. The first load sends an empty token, and later
 * loads send the token saved from the previous response. Once that token is empty or the text
 * "null", no further loads run. Each invitation is linked to the matching course from the home
 * view model's course list before it reaches the paging callback, while progress, empty results,
 * token expiry, server errors and lost connectivity go to LiveData on the invitation view model.
 */
package com.sylarel.snappy.classroom.home.fragment.invitations.paging

import android.text.TextUtils
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem
import com.sylarel.snappy.classroom.home.fragment.invitations.viewmodel.GCInvitationViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxPageKeyedDataSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Page-keyed source whose Int keys only count pages; the actual position in the server's list is
 * carried by nextPageToken.
 */
class GCInvitationDataSource(
    val pageResponse: GCPageResponse, val api: GCRetrofitApi,
    val invitationViewModel: GCInvitationViewModel
) :
    DRxPageKeyedDataSource<Int, InvitationsItem>() {
    /** Kept per source, so a new data source starts from the first page. */
    var nextPageToken = ""
    /**
     * userId is only read by the shown code; when it is null, both loads do nothing and call no
     * callback.
     */
    companion object {
        var userId: String? = "me"
            private set
        /**
         * FIRST_PAGE + 1 becomes the first next key; PAGE_SIZE is a string because the API takes
         * it as a query value.
         */
        private const val FIRST_PAGE = 1
        private const val PAGE_SIZE = "10"
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, InvitationsItem>
    ) {
        userId?.let {
            // Offline, only the internet error is posted; the loading flag is never set, so it
            // needs no reset.
            if (NetworkUtil.isConnected()) {
                invitationViewModel.provideLoadingProgressData().postValue(true)
                api.getInvitationsWithPaging(
                    accessToken = GoogleClassroomHomeViewModel.provideAccessToken(),
                    userId = it,
                    pageSize = PAGE_SIZE,
                    pageToken = ""
                )
                    .enqueue(object : Callback<GcBaseResponse> {
                        override fun onResponse(
                            call: Call<GcBaseResponse>,
                            response: Response<GcBaseResponse>
                        ) {
                            invitationViewModel.provideLoadingProgressData().postValue(false)
                            response.body()?.let { responseBody ->
                                if (responseBody.status == 1) {
                                    // A null nextToken becomes "", so loadAfter stops fetching
                                    // after this page.
                                    nextPageToken = responseBody.data?.nextToken ?: "";
                                    responseBody.data?.invitations?.let {
                                        if (it.isNotEmpty()) {
                                            val items = ArrayList<InvitationsItem>()
                                            items.addAll(it)
                                            // Sets each invitation's courseItem to the course
                                            // whose id equals its courseId; because the outer loop
                                            // runs over courses, a later course with the same id
                                            // overwrites an earlier match.
                                            GoogleClassroomHomeViewModel.courseList.map {
                                                items.map { invitationItem ->
                                                    if (it.id.equals(invitationItem.courseId))
                                                        invitationItem.courseItem = it
                                                }
                                            }
                                            // Previous key is null because loadBefore loads
                                            // nothing; with FIRST_PAGE = 1 the next key is 2.
                                            callback.onResult(items, null, FIRST_PAGE + 1)

                                            // Leaves onResponse so a page with items never falls
                                            // through to postNoCourseFound below.
                                            return
                                        }
                                    }
                                    // Reached on status 1 when invitations are null or empty; the
                                    // paging callback is not called in that case.
                                    postNoCourseFound()
                                } else if (responseBody.code == 401) {
                                    postRefreshToken()
                                } else postServerError(responseBody.msg)
                            } ?: postServerError(null)
                        }

                        // Network or parsing failures carry no message, so the server error is
                        // posted with a null message.
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {

                            postServerError(null)
                        }
                    })
            } else postInternetError()
        }

    }

    /**
     * Left empty because the list only grows forward from the first page.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, InvitationsItem>
    ) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, InvitationsItem>) {

        // For example, a response whose nextToken was "null" or "NULL" stops paging here, just as
        // an empty token does, without calling the callback.
        if (!TextUtils.isEmpty(nextPageToken) && !nextPageToken.equals("null", true))
            userId?.let {
                if (NetworkUtil.isConnected()) {
                    invitationViewModel.provideLoadingProgressData().postValue(true)

                    api.getInvitationsWithPaging(
                        accessToken = GoogleClassroomHomeViewModel.provideAccessToken(),
                        userId = it,
                        pageSize = PAGE_SIZE,
                        pageToken = nextPageToken
                    )
                        .enqueue(object : Callback<GcBaseResponse> {
                            override fun onResponse(
                                call: Call<GcBaseResponse>,
                                response: Response<GcBaseResponse>
                            ) {
                                invitationViewModel.provideLoadingProgressData().postValue(false)
                                // Only a missing body falls through to the server error
                                response.body()?.also { responseBody ->
                                    if (responseBody.status == 1) {
                                        // The token is replaced before the items are checked, so
                                        // an empty page still moves paging forward or ends it.
                                        nextPageToken = responseBody.data?.nextToken ?: "";

                                        responseBody.data?.invitations?.let {
                                            if (it.isNotEmpty()) {
                                                val items = ArrayList<InvitationsItem>()
                                                items.addAll(it)
                                                GoogleClassroomHomeViewModel.courseList.map {
                                                    items.map { invitationItem ->
                                                        if (it.id.equals(invitationItem.courseId))
                                                            invitationItem.courseItem = it
                                                    }
                                                }
                                                // Sends params.key back unchanged as the next key;
                                                // the next request is driven by nextPageToken, not
                                                // by this key. An empty page calls no callback and
                                                // posts no "no data" result.
                                                callback.onResult(items, params.key)
                                            }
                                        }
                                    } else if (responseBody.code == 401) {
                                        postRefreshToken()
                                    } else postServerError(responseBody.msg)
                                } ?: postServerError(null)
                            }

                            override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {

                                postServerError(null)
                            }
                        })
                } else postInternetError()
            }

    }

    /**
     * Clears the loading flag again, so it also resets when called before the response handler has
     * cleared it.
     */
    private fun postServerError(msg: String?) {
        val commonResponse = ClassroomCommonResponseModel()
        invitationViewModel.provideLoadingProgressData().postValue(false)
        commonResponse.serverError = true
        commonResponse.message = msg
        invitationViewModel.provideCommonResponse().postValue(commonResponse)
    }

    /**
     * Leaves the loading flag alone; the response handler has already cleared it before this runs.
     */
    private fun postNoCourseFound() {
        val commonResponse = ClassroomCommonResponseModel()
        commonResponse.noDataFound = true
        invitationViewModel.provideCommonResponse().postValue(commonResponse)
    }

    /**
     * Sets both tokenRefresh and refreshForList, so observers can refresh the token and then
     * reload this list.
     */
    private fun postRefreshToken() {
        val commonResponse = ClassroomCommonResponseModel()
        commonResponse.tokenRefresh = true
        commonResponse.refreshForList = true
        invitationViewModel.provideCommonResponse().postValue(commonResponse)
    }

    /**
     * Each post builds a new response model, so flags from an earlier result never carry over.
     */
    private fun postInternetError() {
        val commonResponse = ClassroomCommonResponseModel()
        commonResponse.internetError = true
        invitationViewModel.provideCommonResponse().postValue(commonResponse)
    }
}
