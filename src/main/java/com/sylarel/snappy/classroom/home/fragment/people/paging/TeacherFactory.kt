/*
 * Hands out teacher data sources for one course's paged list: create() builds a TeacherDataSource
 * from the stored page, course id and view model, keeps it, and posts it to mutableLiveData, while
 * refreshData() invalidates the latest one.
 */
package com.sylarel.snappy.classroom.home.fragment.people.paging

import androidx.lifecycle.MutableLiveData

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem
import com.sylarel.snappy.classroom.home.fragment.people.viewmodel.TeacherViewModel
import com.sumitzway.drxpaging.DRxDataSource

class TeacherFactory(
    val page: GCPageResponse,
    val courseId: String?,
    var teacherViewModel: TeacherViewModel,
) : DRxDataSource.Factory<Int, TeachersItem>() {
    lateinit var teacherSourceData: TeacherDataSource
    var mutableLiveData: MutableLiveData<TeacherDataSource> = MutableLiveData()

    override fun create(): TeacherDataSource {
        teacherSourceData = TeacherDataSource(
            page, courseId, teacherViewModel
        )
        mutableLiveData.postValue(teacherSourceData)
        return teacherSourceData

    }
    /**
     * Calling this before create() throws, because teacherSourceData is lateinit.
     */
    fun refreshData() {
        teacherSourceData.invalidate()
    }

}
