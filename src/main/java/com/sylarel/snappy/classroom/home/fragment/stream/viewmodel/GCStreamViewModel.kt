/*
 * Holds a course's paged announcement stream and deletes single posts through the API. On
 * construction it builds a data source factory from the page response, API, announcement item,
 * course id and this view model. It wraps the factory in a paged live list of ten items per page
 * with no placeholders. A successful delete asks the factory to refresh its data. Other delete
 * outcomes go to one shared response live data, either as a message or as a token-refresh request.
 * The loading flag is raised before each delete request and lowered in both callbacks.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem
import com.sylarel.snappy.classroom.home.fragment.stream.paging.GCStreamDataFactory
import com.sylarel.snappy.classroom.home.fragment.stream.paging.GCStreamDataSource
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPagedList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GCStreamViewModel(val api: GCRetrofitApi,val pageResponse: GCPageResponse,val courseId: String?,val announcementsItem: AnnouncementsItem) : ViewModel() {
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    var streamDataSourceFactory: GCStreamDataFactory? = null
    var pagedDrxListLiveData: LiveData<DRxPagedList<AnnouncementsItem>>? = null
    /**
     * This is the factory's own mutableLiveData holder, read once per initializeViewModel call, so
     * it goes stale if the factory is rebuilt.
     */
    var dataSourceMutableLiveData: MutableLiveData<GCStreamDataSource>? = null
    fun provideCommonResponse() = classroomCommonResponseModel
    fun provideLoadingProgressData() = isDataLoading
    init {
        initializeViewModel()
    }

    /**
     * Uses the courseId passed in here, not the constructor's courseId. When offline, the loading
     * flag is never raised and only a null message is posted.
     */
    fun deleteStream(courseId: String,streamId: String){
        if (NetworkUtil.isConnected()){
            isDataLoading.postValue(true)
            api
                    .deleteStream(GoogleClassroomHomeViewModel.provideAccessToken(),courseId,streamId)
                    .enqueue(object : Callback<GcBaseResponse> {
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                            // A network failure ends the spinner and posts a message.
                            isDataLoading.postValue(false)
                            postMsg(null)
                        }

                        override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                            isDataLoading.postValue(false)
                            response.body()?.let { commonResponseModel ->
                                when(commonResponseModel.status){
                                    1 -> {
                                        val message = commonResponseModel.data?.message
                                        // The delete succeeded, so the factory is asked to
                                        // refresh; this is how the paged list is meant to drop the
                                        // removed post.
                                        refreshStreamData()
                                    }
                                    401->{
                                        // A 401 may come as the status here, or as the code after
                                        // a non-1 status, as the other view models check it.
                                        postRefreshToken()
                                    }
                                    else ->{
                                        // Any status other than 1 or 401 is decided by code. For
                                        // example, status 0 with code 401 requests a token
                                        // refresh, while status 0 with code 500 posts the server's
                                        // msg.
                                        if (commonResponseModel.code == 401) postRefreshToken() else postMsg(commonResponseModel.msg)
                                    }

                                }
                            }?:run {
                                // A response with no body, such as a non-2xx reply that Retrofit
                                // leaves body-less, posts a null message.
                                postMsg(null)
                            }

                        }
                    })
        }else{
            postMsg(null)
        }
    }

    /**
     * Runs from init and again from getPagedListLiveData when the list is null. Each run replaces
     * the factory, the data source holder and the paged list.
     */
    private fun initializeViewModel() {
        streamDataSourceFactory = GCStreamDataFactory(pageResponse,api,announcementsItem,courseId,this)
        dataSourceMutableLiveData = streamDataSourceFactory?.mutableLiveData
        val config = DRxPagedList
            .Config
            .Builder()
            .setPageSize(10)
            .setEnablePlaceholders(false)
            .build()
        streamDataSourceFactory?.let {dataSourceFactory->
            pagedDrxListLiveData = DRxLivePagedListBuilder(dataSourceFactory, config).build()
        }

    }

    /**
     * Rebuilds everything lazily if the paged list was never created, so callers get a list unless
     * the factory itself is null.
     */
    fun getPagedListLiveData(): LiveData<DRxPagedList<AnnouncementsItem>>?{
        if (pagedDrxListLiveData==null){
            initializeViewModel()
        }
        return pagedDrxListLiveData
    }

    fun refreshStreamData(){
        streamDataSourceFactory?.refreshData()
    }

    /**
     * Builds a fresh model per call and uses postValue, so it can be called from Retrofit's
     * callback thread.
     */
    private fun postMsg(msg: String?) {
        val model = ClassroomCommonResponseModel()
        model.showMessage = true
        model.message = msg
        provideCommonResponse().postValue(model)
    }

    /**
     * Sets refreshForDelete alongside tokenRefresh so that an observer can tell this refresh came
     * from a delete.
     */
    private fun postRefreshToken(){
        val model = ClassroomCommonResponseModel()
        model.tokenRefresh = true
        model.refreshForDelete = true
        provideCommonResponse().postValue(model)
    }
}
