/*
 * Builds a new StudentClassworkDataSource each time the paging library asks for one and posts it
 * to mutableLiveData, so observers always hold the current source.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.paging

import androidx.lifecycle.MutableLiveData
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.StudentClassworkViewModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sumitzway.drxpaging.DRxDataSource

/*
 * Creates the student classwork data source and publishes it through mutableLiveData.
 */
class StudentWorkDataFactory(
    val pageResponse: GCPageResponse,
    val api: GCRetrofitApi,
    val courseId: String?,
    var studentWorkViewModel: StudentClassworkViewModel,
    val homeViewModel: GoogleClassroomHomeViewModel
) : DRxDataSource.Factory<Int, StudentSubmissionsItem>() {

    /**
     * Set only by create(), so refreshData called before the first create throws.
     */
    lateinit var studentWorkData: StudentClassworkDataSource

    var mutableLiveData: MutableLiveData<StudentClassworkDataSource> =
        MutableLiveData<StudentClassworkDataSource>()

    override fun create(): DRxDataSource<Int, StudentSubmissionsItem> {
        studentWorkData = StudentClassworkDataSource(
            pageResponse,
            api,
            courseId,
            studentWorkViewModel,
            homeViewModel
        )
        // postValue delivers the source to observers asynchronously.
        mutableLiveData.postValue(studentWorkData)
        return studentWorkData
    }

    /**
     * Invalidating makes the paging library call create again, which starts a new source from the
     * first page.
     */
    fun refreshData(){
        studentWorkData.invalidate()
    }


}
