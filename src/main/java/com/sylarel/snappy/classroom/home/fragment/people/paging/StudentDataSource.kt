/*
 * Loads a course's students from the classroom API page by page for a page-keyed list,
 * authenticating with the admin access token. loadInitial asks for the first page with an empty
 * token, and each successful response stores the server's next token in nextPageToken. loadAfter
 * sends that token to fetch the following page. Loading state, errors, empty results and
 * token-expiry signals are not thrown; they are posted as LiveData values on the StudentViewModel.
 */
package com.sylarel.snappy.classroom.home.fragment.people.paging

import android.text.TextUtils

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem
import com.sylarel.snappy.classroom.home.fragment.people.viewmodel.StudentViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitClient
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxPageKeyedDataSource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StudentDataSource(
        val pageResponse: GCPageResponse,
        val courseId: String?,
        val studentViewModel: StudentViewModel) : DRxPageKeyedDataSource<Int, StudentsItem>() {

    val api = GCRetrofitClient().provideGcApi()

    /** Kept per source, so it starts empty after invalidation and no other course's load moves it. */
    var nextPageToken = ""
    companion object {
        private const val FIRST_PAGE = 1
        /**
         * Sent as a string page-size argument, so each request asks for up to ten students.
         */
        private const val PAGE_SIZE = "10"
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, StudentsItem>) {

        // A null courseId makes loadInitial return without calling the callback or posting any
        // state.
        if (courseId != null) {
            if (NetworkUtil.isConnected()) {

                // Set before the request is enqueued; onResponse clears it directly, and onFailure
                // clears it through postServerError.
                studentViewModel.provideLoadingProgressData().postValue(true)

                api.getStudentsWithPaging(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue(), courseId, PAGE_SIZE, "").enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {

                        studentViewModel.provideLoadingProgressData().postValue(false)

                        response.body()?.let {
                            if (it.status == 1) {
                                // A null token becomes an empty string, which makes loadAfter skip
                                // its request, so the list ends after this page.
                                nextPageToken = if (it.data?.nextToken != null) it.data.nextToken else ""
                                // A successful status with a null or empty student list is shown
                                // as no data found rather than as an error, and the callback is
                                // not called.
                                if (it.data?.students != null && it.data.students.isNotEmpty()) {
                                    // The first page has no previous key, and its next key is
                                    // FIRST_PAGE + 1 = 2. The integer keys only travel through the
                                    // paging callbacks; the server chooses the page from
                                    // nextPageToken.
                                    callback.onResult(it.data.students, null, FIRST_PAGE + 1)
                                } else postNoStudentFound()
                            } else {
                                // A 401 code asks the view layer to refresh the token instead of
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

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, StudentsItem>) {

        // Paging stops when the stored token is empty or is the text "null" in any letter case, so
        // the last page triggers no request.
        if (!TextUtils.isEmpty(nextPageToken) && !nextPageToken.equals("null", ignoreCase = true)) {

            if (courseId != null) {

                if (NetworkUtil.isConnected()) {

                    studentViewModel.provideLoadingProgressData().postValue(true)

                    api.getStudentsWithPaging(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue(), courseId, PAGE_SIZE, nextPageToken).enqueue(object : Callback<GcBaseResponse> {
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                            postServerError(null)
                        }

                        override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {

                            studentViewModel.provideLoadingProgressData().postValue(false)

                            // A missing body or missing student list is reported as a server error
                            response.body()?.let {
                                if (it.status == 1) {
                                    // Overwritten after every successful page, so once the server
                                    // omits the token the next loadAfter call stops.
                                    nextPageToken = if (it.data?.nextToken != null) it.data.nextToken else ""
                                    it.data?.students?.let { students ->
                                        if (students.isNotEmpty()) {
                                            // Hands the same key back as the next key, because
                                            // only nextPageToken moves the position. An empty list
                                            // calls no callback and posts nothing.
                                            callback.onResult(students,params.key)
                                        }
                                    }
                                } else {
                                    if (it.code == 401) postRefreshToken() else postServerError(it.msg)
                                }
                            }?: postServerError(null)

                        }
                    })

                } else postInternetError()
            }

        }
    }

    /**
     * Clears the loading flag itself because onFailure reaches here without going through
     * onResponse. msg is null for transport failures and missing bodies.
     */
    private fun postServerError(msg: String?) {
        val model = ClassroomCommonResponseModel()
        studentViewModel.provideLoadingProgressData().postValue(false)
        model.serverError = true
        model.message = msg
        studentViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Leaves the loading flag alone, because the onResponse that calls this has already cleared
     * it.
     */
    private fun postNoStudentFound() {
        val model = ClassroomCommonResponseModel()
        model.noDataFound = true
        studentViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Sets tokenRefresh, refreshForList and adminTokenRefresh together, matching the admin token
     * this source sends. It does not touch the loading flag, which onResponse has already reset.
     */
    private fun postRefreshToken() {
        val model = ClassroomCommonResponseModel()
        model.tokenRefresh = true
        model.refreshForList = true
        model.adminTokenRefresh = true
        studentViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Clears the loading flag first, because no request was sent and so no onResponse will clear
     * it.
     */
    private fun postInternetError() {
        studentViewModel.provideLoadingProgressData().postValue(false)
        val model = ClassroomCommonResponseModel()
        model.internetError = true
        studentViewModel.provideCommonResponse().postValue(model)
    }

    /**
     * Left empty, because the list only grows forward: the first page is given a null previous
     * key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, StudentsItem>) {}
}
