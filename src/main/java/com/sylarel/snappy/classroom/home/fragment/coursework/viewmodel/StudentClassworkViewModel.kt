/*
 * Wires StudentWorkDataFactory into a paged list built once in init, with 10 items a page and no
 * placeholders. The factory receives this view model and homeViewModel along with the API and the
 * course id. This class sends no requests itself; it only exposes the loading and common-response
 * LiveData through its provide methods.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.coursework.paging.StudentWorkDataFactory
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPagedList

/**
 * The signed-in student's submissions in one course, 10 a page, filtered by
 * StudentClassworkDataSource.filterType; each is joined to its course work from homeViewModel's
 * current class.
 */
class StudentClassworkViewModel(
    val pageResponse: GCPageResponse,
    val api: GCRetrofitApi,
    val courseId: String?,
    val homeViewModel: GoogleClassroomHomeViewModel
) : ViewModel() {
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    private val studentWorkDataFactory = StudentWorkDataFactory(pageResponse, api, courseId, this, homeViewModel)

    /**
     * Assigned in init and never reassigned here, so it is non-null after construction despite its
     * nullable type.
     */
    var pagedListLiveData: LiveData<DRxPagedList<StudentSubmissionsItem>>? = null

    init {
        val config = DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build()
        pagedListLiveData = DRxLivePagedListBuilder(studentWorkDataFactory, config).build()
    }

    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }

    /** Reloads from the first page, with the filter type as it is now. */
    fun refreshData() {
        // This is the same factory instance that init handed to the builder, so it is the one
        // backing pagedListLiveData.
        studentWorkDataFactory.refreshData()
    }
}
