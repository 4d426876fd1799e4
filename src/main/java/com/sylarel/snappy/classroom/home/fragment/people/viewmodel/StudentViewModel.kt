/*
 * Drives the student list of a course's people screen as a paged feed. Construction builds a
 * StudentDataFactory from the page response, course id and this view model. It keeps the factory's
 * data-source LiveData and wraps the factory in a DRx paged-list LiveData with 10-item pages and
 * placeholders off. The UI observes that list along with the loading and common-response LiveData,
 * and calls refreshStudentData to pass a reload to the factory.
 */
package com.sylarel.snappy.classroom.home.fragment.people.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem
import com.sylarel.snappy.classroom.home.fragment.people.paging.StudentDataFactory
import com.sylarel.snappy.classroom.home.fragment.people.paging.StudentDataSource
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.classroom.network.GCRetrofitClient
import com.sumitzway.drxpaging.DRxDataSource
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPagedList

class StudentViewModel(
    val pageResponse: GCPageResponse,
    val courseId: String?,
) : ViewModel() {

    val api: GCRetrofitApi = GCRetrofitClient().provideGcApi()

    private val studentLiveData = MutableLiveData<List<StudentsItem?>?>()

    private val isDataLoading: MutableLiveData<Boolean> = MutableLiveData()

    private val classroomCommonResponseModel: MutableLiveData<ClassroomCommonResponseModel> =
        MutableLiveData()

    var studentDataFactory: StudentDataFactory? = null
    var dataSourceMutableLiveData: MutableLiveData<StudentDataSource>? = null

    var pagedDrxListLiveData: LiveData<DRxPagedList<StudentsItem?>>? = null


    /**
     * Runs after the fields above are initialised because Kotlin runs initialisers in declaration
     * order and the factory receives this view model; moved above them, those LiveData fields
     * would still be null when handed over.
     */
    init {
        initializeViewModel()
    }

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }

    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }

    fun provideStudents(): MutableLiveData<List<StudentsItem?>?>? {
        return studentLiveData
    }

    private fun initializeViewModel() {
        studentDataFactory = StudentDataFactory(this.pageResponse, this.courseId,this)
        dataSourceMutableLiveData = studentDataFactory!!.mutableLiveData
        val pagedListConfig: DRxPagedList.Config = DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build()
        // The cast requires the factory to implement DRxDataSource.Factory<Int, StudentsItem>;
        // otherwise construction fails with a ClassCastException.
        pagedDrxListLiveData =
            DRxLivePagedListBuilder(studentDataFactory as DRxDataSource.Factory<Int,StudentsItem>, pagedListConfig).build()

    }

    fun getPagedListLiveData(): LiveData<DRxPagedList<StudentsItem?>>? {
        // The init block always assigns the list, so this branch rebuilds the factory and list
        // only after a caller has set the public var to null.
        if (pagedDrxListLiveData == null)
            initializeViewModel()
        return pagedDrxListLiveData
    }

    fun refreshStudentData(){
        studentDataFactory?.refreshData()
    }
}
