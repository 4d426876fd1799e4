/*
 * Mirrors the student view model for a course's teachers. Construction creates a TeacherFactory
 * from the page response, course id and this view model, and exposes its data-source LiveData. It
 * wraps the factory in a DRx paged-list LiveData with 10-item pages and placeholders off. Callers
 * observe getPagedListLiveData plus the loading and common-response LiveData, and
 * refreshTeachersData passes a reload to the factory.
 */
package com.sylarel.snappy.classroom.home.fragment.people.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.paging.TeacherDataSource
import com.sylarel.snappy.classroom.home.fragment.people.paging.TeacherFactory
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sumitzway.drxpaging.DRxDataSource
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPagedList

class TeacherViewModel(
    val pageResponse: GCPageResponse,
    val courseId: String?
) : ViewModel() {


    private val isDataLoading: MutableLiveData<Boolean> = MutableLiveData()

    private val classroomCommonResponseModel: MutableLiveData<ClassroomCommonResponseModel> =
        MutableLiveData()

    var teacherDataFactory: TeacherFactory? = null
    var dataSourceMutableLiveData: MutableLiveData<TeacherDataSource>? = null

    var pagedDrxListLiveData: LiveData<DRxPagedList<TeachersItem?>>? = null


    /**
     * Kept after the field declarations because Kotlin runs initialisers in order and the factory
     * is given this view model.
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

    private fun initializeViewModel() {
        teacherDataFactory = TeacherFactory(this.pageResponse, this.courseId,this)
        dataSourceMutableLiveData = teacherDataFactory!!.mutableLiveData
        val config: DRxPagedList.Config = DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(
            false).build()
        pagedDrxListLiveData =
            DRxLivePagedListBuilder(teacherDataFactory as DRxDataSource.Factory<Int,TeachersItem>, config).build()

    }

    fun getPagedListLiveData(): LiveData<DRxPagedList<TeachersItem?>>? {
        // This is only true if a caller nulled the public var, in which case a new factory and
        // list replace the old ones.
        if (pagedDrxListLiveData == null)
            initializeViewModel()
        return pagedDrxListLiveData
    }

    fun refreshTeachersData() {
        teacherDataFactory?.refreshData()
    }


}
