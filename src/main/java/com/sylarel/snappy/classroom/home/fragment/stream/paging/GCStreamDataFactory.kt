package com.sylarel.snappy.classroom.home.fragment.stream.paging

import androidx.lifecycle.MutableLiveData

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem
import com.sylarel.snappy.classroom.home.fragment.stream.viewmodel.GCStreamViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sumitzway.drxpaging.DRxDataSource

/**
 * Builds one GCStreamDataSource per paging generation. Every source gets the same header item and
 * course id, so a refresh reloads the same course from its first page.
 */
class GCStreamDataFactory(
    pageResponse: GCPageResponse, val api: GCRetrofitApi, val announcementsItem: AnnouncementsItem,
    val courseId: String?, val streamViewModel: GCStreamViewModel
) : DRxDataSource.Factory<Int, AnnouncementsItem>() {

    private var streamDataSource: GCStreamDataSource? = null
    /**
     * Each new source is posted here. postValue delivers later on the main thread, so observers
     * may see the new source after create has returned.
     */
    var mutableLiveData: MutableLiveData<GCStreamDataSource> = MutableLiveData()

    /** Paging calls this again after every invalidate, so the newest source is the one refreshed. */
    override fun create(): GCStreamDataSource {
        val source = GCStreamDataSource(api, announcementsItem, courseId, streamViewModel)
        streamDataSource = source
        mutableLiveData.postValue(source)
        return source
    }

    /** Before paging has created a source there is nothing to reload; the first load is fresh anyway. */
    fun refreshData() {
        streamDataSource?.invalidate()
    }
}
