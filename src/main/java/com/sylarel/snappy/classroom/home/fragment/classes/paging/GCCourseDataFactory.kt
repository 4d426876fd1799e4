package com.sylarel.snappy.classroom.home.fragment.classes.paging

import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classes.viewmodel.GCCourseViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sumitzway.drxpaging.DRxDataSource

class GCCourseDataFactory(val api: GCRetrofitApi, val courseViewModel: GCCourseViewModel) :
    DRxDataSource.Factory<String, CoursesItem>() {

    /** The newest source; null until paging first asks for one. */
    var courseDataSource: GCCourseDataSource? = null

    /**
     * Paging calls this again after every invalidate, so the field always holds the newest source.
     */
    override fun create(): GCCourseDataSource {
        // The source is kept so that refreshData can invalidate the one paging is using now.
        val dataSource = GCCourseDataSource(api, courseViewModel)
        courseDataSource = dataSource
        return dataSource
    }

    /**
     * Invalidating the current source makes paging create a new one and load the first page again.
     */
    fun refreshData() {
        // Does nothing before paging has first called create, while the field is still null.
        courseDataSource?.invalidate()
    }
}
