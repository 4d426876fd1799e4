/*
 * Loads one announcement's details and a user's profile for a detail screen, and both requests
 * share a single loading flag. getStreamDetail uses the regular access token and posts the detail
 * to its own live data. Its errors, token refreshes and offline state go to the shared response
 * live data through helpers that each build a new model. getUserDetail uses the admin token. On a
 * failed call, a 401 or no connection, it posts nothing to the profile live data; on every other
 * outcome, including errors, it posts a profile, empty if needed.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.stream.model.StreamDetailModel
import com.sylarel.snappy.classroom.home.fragment.stream.model.UserProfileModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StreamDetailViewModel(val pageResponse: GCPageResponse,val api: GCRetrofitApi) : ViewModel(){
    private val streamLiveData = MutableLiveData<StreamDetailModel>()
    private val userLiveData = MutableLiveData<UserProfileModel>()
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }
    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }
    fun provideStreams(): MutableLiveData<StreamDetailModel> {
        return streamLiveData
    }
    fun provideUser(): MutableLiveData<UserProfileModel> {
        return userLiveData
    }

    /**
     * Needs a connection. When offline, postInternetError lowers the loading flag and reports
     * internetError instead of making the request.
     */
    fun getStreamDetail(courseId: String,announcementId: String){
        if(NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            api
                .getStreamDetail(GoogleClassroomHomeViewModel.provideAccessToken(),courseId,announcementId)
                .enqueue(object : Callback<GcBaseResponse> {
                    // The failure path does not lower the flag here directly; postServerError does
                    // that along with flagging serverError.
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        // A missing body reports a server error with no message, and the let below
                        // is skipped because the body is null.
                        response.body()?: postServerError(null)
                        response.body()?.let { commonResponseModel ->
                            when(commonResponseModel.status){
                                1->{
                                    // Status 1 with no streamDetail in data still counts as a
                                    // failure and reports the server's msg as a server error.
                                    commonResponseModel.data?.streamDetail?.let {streamDetailModel->
                                        provideStreams().postValue(streamDetailModel)
                                    }?:run {
                                        postServerError(commonResponseModel.msg)
                                    }

                                }
                                else ->{
                                    // The loading flag was already lowered above, so a 401 only
                                    // requests a regular token refresh.
                                    when(commonResponseModel.code){
                                        401 -> {
                                            postRefreshToken()
                                        }
                                        else ->{
                                            postServerError(commonResponseModel.msg)
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        }else{
            postInternetError()
        }
    }

    /**
     * The flag is raised before the connectivity check, so the offline branch must lower it again.
     */
    fun getUserDetail(userId: String){
        isDataLoading.postValue(true)
        if(NetworkUtil.isConnected()) {
            // This call uses the admin token, which is why a 401 here requests an admin token
            // refresh instead of a regular one.
            api
                .getUserById(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue(), userId)
                .enqueue(object : Callback<GcBaseResponse> {
                    // A transport failure only ends the spinner; neither the profile nor the
                    // shared response live data receives anything.
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        isDataLoading.postValue(false)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        response.body()?.let { responseModel->
                            when(responseModel.status){
                                1->{
                                    responseModel.data?.userProfileModel?.let {profile->
                                        provideUser().postValue(profile)
                                    }?: provideUser().postValue(UserProfileModel())
                                }
                                else->{
                                    when(responseModel.code){
                                        401->{
                                            postAdminRefreshToken()
                                        }
                                        else->{
                                            provideUser().postValue(UserProfileModel())
                                        }
                                    }
                                }
                            }
                        }?: provideUser().postValue(UserProfileModel())
                    }
                })
        }else{
            isDataLoading.postValue(false)
        }
    }

    /**
     * Lowers the loading flag as well, which is what ends the spinner on failed or unusable detail
     * responses.
     */
    private fun postServerError(msg: String?) {
        val model = ClassroomCommonResponseModel()
        provideLoadingProgressData().postValue(false)
        model.serverError = true
        model.message = msg
        provideCommonResponse().postValue(model)
    }

    /**
     * Sets only tokenRefresh, matching the regular token used by getStreamDetail.
     */
    private fun postRefreshToken(){
        val model = ClassroomCommonResponseModel()
        model.tokenRefresh = true
        provideCommonResponse().postValue(model)
    }

    /**
     * Sets adminTokenRefresh, matching the admin token used by getUserDetail.
     */
    private fun postAdminRefreshToken(){
        val model = ClassroomCommonResponseModel()
        model.adminTokenRefresh = true
        provideCommonResponse().postValue(model)
    }

    private fun postInternetError() {
        provideLoadingProgressData().postValue(false)
        val model = ClassroomCommonResponseModel()
        model.internetError = true
        provideCommonResponse().postValue(model)
    }
}
