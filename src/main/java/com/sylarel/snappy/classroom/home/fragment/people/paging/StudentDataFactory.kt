/*
 * Builds a new StudentDataSource from the stored page, course id and view model on each create()
 * call, keeps it as the current source and posts it through mutableLiveData so observers can reach
 * it; refreshData invalidates that latest source.
 */
package com.sylarel.snappy.classroom.home.fragment.people.paging

import androidx.lifecycle.MutableLiveData

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem
import com.sylarel.snappy.classroom.home.fragment.people.viewmodel.StudentViewModel
import com.sumitzway.drxpaging.DRxDataSource

class StudentDataFactory(
        val page: GCPageResponse,
        val courseId: String?,
        var studentViewModel: StudentViewModel) : DRxDataSource.Factory<Int, StudentsItem>() {


    lateinit var studentSourceData: StudentDataSource

    var mutableLiveData: MutableLiveData<StudentDataSource> = MutableLiveData()

    override fun create(): StudentDataSource {

        studentSourceData = StudentDataSource(page, courseId, studentViewModel)

        mutableLiveData.postValue(studentSourceData)

        return studentSourceData
    }

    /**
     * Call only after create() has run: studentSourceData is lateinit, so an earlier call throws
     * UninitializedPropertyAccessException.
     */
    fun refreshData() {
        studentSourceData.invalidate()
    }
}
