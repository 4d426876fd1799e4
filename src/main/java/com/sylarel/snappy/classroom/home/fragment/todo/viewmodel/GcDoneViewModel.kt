package com.sylarel.snappy.classroom.home.fragment.todo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.networks.volley.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the signed-in user's work that is turned in or returned (todo with filtertodo "1"). The
 * list, the loading state and errors or token expiry each come out on their own LiveData.
 */
class GcDoneViewModel(val pageResponse: GCPageResponse, val api: GCRetrofitApi) : ViewModel() {

    companion object {
        private const val FILTER_DONE = "1"
    }

    private val doneItems = MutableLiveData<List<GcTodoItem?>>()
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()

    fun provideDoneItems(): LiveData<List<GcTodoItem?>> = doneItems

    fun provideLoadingProgressData(): LiveData<Boolean> = isDataLoading

    fun provideCommonResponse(): LiveData<ClassroomCommonResponseModel> = classroomCommonResponseModel

    /**
     * A reply without a todo list posts an empty list, so the screen shows its no-done text.
     */
    fun getDoneList() {
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            api.getTodo(GoogleClassroomHomeViewModel.provideAccessToken(), FILTER_DONE)
                .enqueue(object : Callback<GcBaseResponse> {
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        isDataLoading.postValue(false)
                        response.body()?.let {
                            if (it.status == 1) {
                                doneItems.postValue(it.data?.todo ?: emptyList())
                            } else if (it.code == 401) {
                                postRefreshToken()
                            } else postServerError(it.msg)
                        } ?: postServerError(null)
                    }
                })
        } else postInternetError()
    }

    private fun postServerError(msg: String?) {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.serverError = true
        model.message = msg
        classroomCommonResponseModel.postValue(model)
    }

    /**
     * The todo call uses the user's access token, so only a user-token refresh is asked for.
     */
    private fun postRefreshToken() {
        val model = ClassroomCommonResponseModel()
        model.tokenRefresh = true
        classroomCommonResponseModel.postValue(model)
    }

    private fun postInternetError() {
        isDataLoading.postValue(false)
        val model = ClassroomCommonResponseModel()
        model.internetError = true
        classroomCommonResponseModel.postValue(model)
    }
}
