package com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.paging.CourseWorkDataFactory
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPagedList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One course's course work: the whole set (getAllCourseWorkItems, which the my-classwork screen
 * joins submissions against) and the paged list the screen shows, 10 items a page.
 */
class CourseWorkViewModel(val pageResponse: GCPageResponse, val api: GCRetrofitApi, val courseId: String?) : ViewModel() {
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    private val allCourseWork = MutableLiveData<List<CourseWorkItem>>()
    /**
     * The factory gets this ViewModel so that each source it creates can report through it.
     */
    private val courseWorkDataFactory = CourseWorkDataFactory(pageResponse, api, courseId, this)

    /** The factory makes its first source only once this is observed. */
    var pagedListLiveData: LiveData<DRxPagedList<CourseWorkItem>>? = null

    init {
        // Pages of 10 with placeholders off: the list only ever holds loaded items, so its size
        // grows page by page.
        val config = DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build()
        pagedListLiveData = DRxLivePagedListBuilder(courseWorkDataFactory, config).build()
    }

    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }

    fun provideAllCourseWorkItems(): LiveData<List<CourseWorkItem>> {
        return allCourseWork
    }

    /**
     * Posts the whole course work list (empty when the course has none). A 401 asks for a token
     * refresh with isRefreshForAllList, so this call is the one repeated afterwards.
     */
    fun getAllCourseWorkItems() {
        if (!NetworkUtil.isConnected()) {
            postInternetError()
            return
        }
        // A null courseId sends no request and ends as a server error with no message.
        val course = courseId ?: return postServerError(null)
        isDataLoading.postValue(true)
        api.getAllCourseWork(GoogleClassroomHomeViewModel.provideAccessToken(), course)
            .enqueue(object : Callback<GcBaseResponse> {
                override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                    postServerError(null)
                }

                override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                    isDataLoading.postValue(false)
                    // As with the other calls, a null body, which Retrofit gives for non-2xx
                    // replies, becomes a server error without a message.
                    val body = response.body() ?: return postServerError(null)
                    when {
                        // A reply without a list posts an empty list, so observers always receive
                        // a non-null list.
                        body.status == 1 -> allCourseWork.postValue(body.data?.courseWorkList ?: emptyList())
                        body.code == 401 -> {
                            val model = ClassroomCommonResponseModel()
                            // isRefreshForAllList tells the screen to repeat
                            // getAllCourseWorkItems, not to reload the paged list.
                            model.isTokenRefresh = true
                            model.isRefreshForAllList = true
                            classroomCommonResponseModel.postValue(model)
                        }
                        else -> postServerError(body.msg)
                    }
                }
            })
    }

    /**
     * Reloads the paged list from its first page. Before the list has been observed there is no
     * source yet, and nothing to reload.
     */
    fun refreshData() {
        // Checks the factory's last posted source. Because that value is set with postValue, a
        // source created moments ago may not be visible yet, and then this call does nothing.
        courseWorkDataFactory.mutableLiveData.value?.let { courseWorkDataFactory.refreshData() }
    }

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
        model.isInternetError = true
        classroomCommonResponseModel.postValue(model)
    }
}
