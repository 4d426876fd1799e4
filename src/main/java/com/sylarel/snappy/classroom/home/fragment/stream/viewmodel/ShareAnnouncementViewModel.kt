/*
 * Sends an announcement, given as a JSON object, to a course and reports how the request ended.
 * The request body is the JSON's string form, and the token comes from the home view model.
 * Progress is shown on the attachment-processing flag, not on isDataLoading. Each call creates one
 * ClassroomCommonResponseModel, which the callbacks fill with one outcome flag and post to the
 * shared response live data.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareAnnouncementViewModel(val pageResponse: GCPageResponse,val api: GCRetrofitApi) : ViewModel(){
    private val isDataLoading = MutableLiveData<Boolean>()
    private val isAnnouncementAttachmentProcessing = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()
    val announcementMaterials = MutableLiveData<MaterialsItem>()
    private val attachmentDeletion = MutableLiveData<ClassroomCommonResponseModel>()

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }
    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }
    /**
     * Returns the same holder that shareWithClass raises and lowers, so observers of this property
     * follow the share request.
     */
    val announcementAttachementUploading get() = isAnnouncementAttachmentProcessing
    val announcementAttachmentDeletionResponse get() = attachmentDeletion

    fun shareWithClass(param: JSONObject,courseId: String?,share: String){
        // One model is shared by every branch of this call, so each outcome sets its flag on the
        // same instance before posting it.
        val model = ClassroomCommonResponseModel()
        if (NetworkUtil.isConnected()) {
            isAnnouncementAttachmentProcessing.postValue(true)
            // With a null courseId nothing is sent; the attachment flag is cleared and a server
            // error posted.
            courseId?.let {id->
                api.shareAnnouncement(
                    GoogleClassroomHomeViewModel.provideAccessToken(),
                    id,
                    param.toString()
                )
                    .enqueue(object : Callback<GcBaseResponse> {
                        // A transport failure clears the processing flag and reports serverError,
                        // the same flag used for a null courseId.
                        override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                            isAnnouncementAttachmentProcessing.postValue(false)
                            model.serverError = true
                            provideCommonResponse().postValue(model)
                        }

                        override fun onResponse(call: Call<GcBaseResponse>,response: Response<GcBaseResponse>){
                            isAnnouncementAttachmentProcessing.postValue(false)
                            // A missing body posts showMessage with no message text; the let block
                            // below then does nothing, because the body is still null.
                            response.body()?: run {
                                model.showMessage=true
                                provideCommonResponse().postValue(model)
                            }
                            response.body()?.let { commonResponse->
                                when(commonResponse.status){
                                    // Status 1 means success, and the server's msg is passed along
                                    // for display.
                                    1->{
                                        model.success = true
                                        model.message = commonResponse.msg
                                        provideCommonResponse().postValue(model)
                                    }
                                    else->{
                                        // For a status other than 1, the code decides the outcome.
                                        // For example, code 401 sets tokenRefresh and nothing
                                        // else, while code 403 sets showMessage with the server's
                                        // msg.
                                        when(commonResponse.code){
                                            401->{
                                                model.tokenRefresh = true
                                                provideCommonResponse().postValue(model)
                                            }
                                            else->{
                                                model.showMessage=true
                                                model.message = commonResponse.msg
                                                provideCommonResponse().postValue(model)
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    })
            } ?: run {
                isAnnouncementAttachmentProcessing.postValue(false)
                model.serverError = true
                provideCommonResponse().postValue(model)
            }
        }else{
            // When offline, the processing flag is never raised, so only internetError is posted.
            model.internetError = true
            provideCommonResponse().postValue(model)
        }
    }
}
