/*
 * Loads a student's coursework submissions page by page for the paging library and turns each
 * server reply either into list items or into status events for the classwork view model.
 * loadInitial asks for the first page with an empty page token. loadAfter then keeps asking with
 * the token from the last successful reply, until the server stops sending one. Each page's
 * submissions are linked to their course work, found in the home view model's current class, and
 * then assignFilterState sets a display state on each one. Loading, errors, missing data and token
 * refresh are reported by posting ClassroomCommonResponseModel objects and a loading flag to the
 * classwork view model.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.paging

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.StudentClassworkViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.classroom.util.GCConstants
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sylarel.snappy.utils.CalendarUtils
import com.sumitzway.drxpaging.DRxPageKeyedDataSource
import java.util.ArrayList
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * homeViewModel supplies the course work list used to enrich submissions, and
 * studentClassworkViewModel receives every loading flag and status event this source posts.
 */
class StudentClassworkDataSource(
    val pageResponse: GCPageResponse,
    val api: GCRetrofitApi,
    val courseId: String?,
    val studentClassworkViewModel: StudentClassworkViewModel,
    val homeViewModel: GoogleClassroomHomeViewModel
) : DRxPageKeyedDataSource<Int, StudentSubmissionsItem>() {
    /**
     * Kept per source; the last successful page overwrites it, and an empty value stops
     * loadAfter from requesting more.
     */
    var nextPageToken = ""
    /**
     * filterType lives in the companion, so one value is shared by every instance and is read
     * again on each request; changing it affects the next load of any source.
     */
    companion object {
        private const val FIRST_PAGE = 1
        /**
         * Sent to the API as text, so each request asks for at most ten submissions.
         */
        private const val PAGE_SIZE = "10"
        var filterType = "0"
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, StudentSubmissionsItem>
    ) {
        // With a null courseId nothing is requested or posted, and the callback is never called.
        courseId?.apply {
            val commonResponseModel = ClassroomCommonResponseModel()
            if (NetworkUtil.isConnected()) {
                // Only the initial load turns the loading flag on; every path in onResponse turns
                // it off again.
                studentClassworkViewModel.provideLoadingProgressData().postValue(true)
                // An empty page token asks the server for the first page, and the last argument is
                // the shared filterType.
                api.getStudentWorksWithPaging(
                    GoogleClassroomHomeViewModel.provideAccessToken(),
                    this,
                    "-",
                    GoogleClassroomHomeViewModel.getUserId(),
                    PAGE_SIZE,
                    "",
                    filterType
                )
                    .enqueue(object : Callback<GcBaseResponse?> {
                        override fun onFailure(call: Call<GcBaseResponse?>, t: Throwable) {

                            // postServerError also clears the loading flag, which onResponse would
                            // otherwise do.
                            postServerError(null)
                        }

                        override fun onResponse(
                            call: Call<GcBaseResponse?>,
                            response: Response<GcBaseResponse?>
                        ) {
                            studentClassworkViewModel.provideLoadingProgressData().postValue(false)
                            val body = response.body()
                            // Each takeIf returns null to end the chain early, so a null body,
                            // data or submissions list falls through to the run block at the end.
                            body?.takeIf {
                                when (it.status) {
                                    1 -> {
                                        // A reply without nextToken resets the token to empty,
                                        // which makes loadAfter stop requesting pages.
                                        it.data?.nextToken?.let {
                                            nextPageToken = it
                                        } ?: kotlin.run {
                                            nextPageToken = ""
                                        }
                                        return@takeIf true
                                    }
                                    else -> {
                                        // A 401 code asks the UI to refresh the token; the bare
                                        // return below leaves onResponse itself, so the chain's
                                        // fallback server error is not posted as well.
                                        if (it.code == 401) {
                                            postRefreshToken()
                                        } else {
                                            it.msg.apply {
                                                postServerError(this)
                                            }
                                        }
                                        // The error has been reported, nothing more to post
                                        return
                                    }
                                }

                            }?.data?.studentSubmissions?.takeIf {
                                // Course work has to be attached before assignFilterState runs,
                                // because the due date and max points are read from it.
                                it.forEach {
                                    it?.courseWorkItem = getCourseWorkForStudent(it.courseWorkId)
                                }
                                // The copy holds the same item objects, so the states set there
                                // show up in the list sent to the callback.
                                assignFilterState(ArrayList(it))
                                return@takeIf true
                            }?.takeIf {
                                if (it.isNotEmpty()) {
                                    // The next key is FIRST_PAGE + 1 = 2; later requests are
                                    // driven by nextPageToken, not by this key.
                                    callback.onResult(
                                        it,
                                        null,
                                        FIRST_PAGE + 1
                                    )
                                } else {
                                    // An empty first page posts a no-data event and never calls
                                    // the callback.
                                    commonResponseModel.setNoDataFound(true)
                                    studentClassworkViewModel.provideCommonResponse()
                                        .postValue(commonResponseModel)
                                }
                                return@takeIf true
                            } ?: run {
                                // Reached when the body, its data or its submissions list is null.
                                postServerError(null)
                            }
                        }
                    })
            } else {
                postInternetError()
            }
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, StudentSubmissionsItem>
    ) {
        // Skips loading when the token is empty or the text "null" in any letter case, which ends
        // paging.
        if (!nextPageToken.isNullOrEmpty() && !nextPageToken.equals("null", ignoreCase = true)) {
            courseId?.apply {
                if (NetworkUtil.isConnected()) {
                    api.getStudentWorksWithPaging(
                        GoogleClassroomHomeViewModel.provideAccessToken(),
                        this,
                        "-",
                        GoogleClassroomHomeViewModel.getUserId(),
                        PAGE_SIZE,
                        nextPageToken,
                        filterType
                    )
                        .enqueue(object : Callback<GcBaseResponse?> {
                            override fun onFailure(call: Call<GcBaseResponse?>, t: Throwable) {
                                postServerError(null)
                            }

                            override fun onResponse(
                                call: Call<GcBaseResponse?>,
                                response: Response<GcBaseResponse?>
                            ) {
                                // Cleared here too, although loadAfter never turns the loading
                                // flag on.
                                studentClassworkViewModel.provideLoadingProgressData()
                                    .postValue(false)
                                val body = response.body()
                                body?.takeIf {
                                    when (it.status) {
                                        1 -> {
                                            it.data?.nextToken?.let {
                                                nextPageToken = it
                                            } ?: kotlin.run { nextPageToken = "" }
                                            return@takeIf true
                                        }
                                        else -> {
                                            if (it.code == 401) {
                                                postRefreshToken()
                                            } else {
                                                it.msg.apply {
                                                    // showErrorMsg posts the same kind of server-error
                                                    // event as postServerError.
                                                    showErrorMsg(this)
                                                }
                                            }
                                            // Returning false ends the chain, and loadAfter has no
                                            // fallback, so a failed status, a null body or missing
                                            // submissions posts nothing more and leaves the
                                            // callback uncalled.
                                            return@takeIf false
                                        }
                                    }

                                }?.data?.studentSubmissions?.takeIf {
                                    it.forEach {
                                        it?.courseWorkItem = getCourseWorkForStudent(it.courseWorkId)
                                    }
                                    assignFilterState(ArrayList(it))
                                    return@takeIf true
                                }?.takeIf {
                                    if (it.isNotEmpty()) {
                                        // The current key is passed on unchanged as the next key;
                                        // an empty page skips the callback.
                                        callback.onResult(
                                            it,
                                            params.key
                                        )
                                    }
                                    return@takeIf true
                                }
                            }

                        })
                } else {
                    postInternetError()
                }
            }
        }
    }

    /**
     * Linear scan of the current class's course work, returning the first entry whose id equals
     * courseWorkId, or null; a null id matches an entry whose id is also null.
     */
    fun getCourseWorkForStudent(courseWorkId: String?): CourseWorkItem? {
        val courseWorkList = homeViewModel.currentClass.courseWorkList
        for (course in courseWorkList) {
            if (courseWorkId.equals(course?.id)) {
                return course
            }
        }
        return null
    }

    /**
     * Sets courseState in two passes: first from the due date, then overridden by the submission
     * state. For example, a submission returned with draftGrade 8 and maxPoints 10 ends as "8/10",
     * even if its due date has passed.
     */
    private fun assignFilterState(arrayList: ArrayList<StudentSubmissionsItem>) {
        arrayList.forEach {
            val courseWork = it.courseWorkItem
            val dueDate = courseWork?.dueDate
            // Work with no course work or no due date is treated as assigned, never missing.
            if (courseWork != null && dueDate != null) {
                // Work whose due date and time have already passed counts as missing
                val dueDateNTime = CalendarUtils.getDueDateNTime(dueDate, courseWork.dueTime)
                // The device's current time is compared with the due date and time combined by
                // CalendarUtils.
                if (Calendar.getInstance().timeInMillis > dueDateNTime.timeInMillis) {
                    it.courseState = GCConstants.FILTER_MISSING
                } else {
                    it.courseState = GCConstants.FILTER_ASSIGNED
                }
            } else {
                it.courseState = GCConstants.FILTER_ASSIGNED
            }
            // The submission state is applied last, so turned-in or returned work overrides the
            // missing or assigned result.
            val state = it.state
            if (state != null) {
                if (state == GCConstants.TURNED_IN) {
                    it.courseState = GCConstants.TURNED_IN
                } else if (state.equals(GCConstants.FILTER_RETURNED, ignoreCase = true)) {
                    it.courseState = GCConstants.FILTER_RETURNED
                    val maxPoints = it.courseWorkItem?.maxPoints
                    val draftGrade = it.draftGrade
                    if (maxPoints != null && draftGrade != null) {
                        // A grade replaces the plain returned state only when both the points and
                        // the draft grade are present.
                        it.courseState = "$draftGrade/$maxPoints"
                    }
                }
            }
        }

    }

    /**
     * Left empty, so the list only grows forward from the first page.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, StudentSubmissionsItem>
    ) {

    }

    private fun showErrorMsg(serverMsg: String?) {
        val commonResponseModel = ClassroomCommonResponseModel()
        studentClassworkViewModel.provideLoadingProgressData().postValue(false)
        commonResponseModel.setMessage(serverMsg)
        commonResponseModel.setServerError(true)
        studentClassworkViewModel.provideCommonResponse().postValue(commonResponseModel)

    }


    internal fun postServerError(serverMsg: String?) {
        val classroomResponse = ClassroomCommonResponseModel()
        studentClassworkViewModel.provideLoadingProgressData().postValue(false)
        classroomResponse.setServerError(true)
        classroomResponse.setMessage(serverMsg)
        studentClassworkViewModel.provideCommonResponse().postValue(classroomResponse)

    }

    /**
     * The loading flag is left as it is; only the refresh event is posted.
     */
    internal fun postRefreshToken() {
        val classroomResponse = ClassroomCommonResponseModel()
        classroomResponse.setTokenRefresh(true)
        studentClassworkViewModel.provideCommonResponse().postValue(classroomResponse)
    }

    /**
     * Clears the loading flag before posting, so the progress indicator does not stay on while
     * offline.
     */
    private fun postInternetError() {
        studentClassworkViewModel.provideLoadingProgressData().postValue(false)
        val classroomResponse = ClassroomCommonResponseModel()
        classroomResponse.setInternetError(true)
        studentClassworkViewModel.provideCommonResponse().postValue(classroomResponse)
    }


}
