/*
 * Builds a fresh CourseWorkDataSource for one course each time create runs. It keeps the newest
 * source so refreshData can invalidate it, and posts that source to mutableLiveData for observers.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.paging

import androidx.lifecycle.MutableLiveData

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.CourseWorkViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sumitzway.drxpaging.DRxDataSource

class CourseWorkDataFactory(val pageResponse: GCPageResponse, val api: GCRetrofitApi, val courseId: String?, var courseWorkViewModel: CourseWorkViewModel) : DRxDataSource.Factory<Int, CourseWorkItem>() {

    /**
     * Set only by create, so calling refreshData before create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var courseWorkData :CourseWorkDataSource
    var mutableLiveData: MutableLiveData<CourseWorkDataSource> = MutableLiveData()

    override fun create(): CourseWorkDataSource {
         courseWorkData = CourseWorkDataSource(pageResponse, api, courseId, courseWorkViewModel)
        // postValue delivers on the main thread later, so observers may get the source after
        // create has already returned it.
        mutableLiveData.postValue(courseWorkData)
        return courseWorkData
    }

    fun refreshData() {
        courseWorkData.invalidate()
    }
}
