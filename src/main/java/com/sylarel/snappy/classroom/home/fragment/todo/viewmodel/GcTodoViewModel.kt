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
 * Loads the signed-in user's work that is not turned in yet (todo with filtertodo "0"), or with
 * another filter the done work (GcDoneViewModel). The list, the loading state and errors or token
 * expiry each come out on their own LiveData.
 */
open class GcTodoViewModel(
    val pageResponse: GCPageResponse,
    val api: GCRetrofitApi,
    private val filterTodo: String = "0",
) : ViewModel() {

    /**
     * Items may be null, just as the reply gives them.
     */
    private val todoItems = MutableLiveData<List<GcTodoItem?>>()
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()

    fun provideTodoItems(): LiveData<List<GcTodoItem?>> = todoItems

    fun provideLoadingProgressData(): LiveData<Boolean> = isDataLoading

    fun provideCommonResponse(): LiveData<ClassroomCommonResponseModel> = classroomCommonResponseModel

    /**
     * A reply without a todo list posts an empty list, so the screen shows its no-todo / no-done text.
     */
    fun getTodoList() {
        // Offline, no call is made and an internet error is posted.
        if (NetworkUtil.isConnected()) {
            isDataLoading.postValue(true)
            api.getTodo(GoogleClassroomHomeViewModel.provideAccessToken(), filterTodo)
                .enqueue(object : Callback<GcBaseResponse> {
                    // A network failure or exception becomes a server error with no message;
                    // postServerError also clears the progress.
                    override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                        postServerError(null)
                    }

                    override fun onResponse(call: Call<GcBaseResponse>, response: Response<GcBaseResponse>) {
                        // Cleared here because postRefreshToken does not clear it, so this is the
                        // only place on the 401 path.
                        isDataLoading.postValue(false)
                        response.body()?.let {
                            // status 1 means success. code 401 is looked at only when status is
                            // not 1.
                            if (it.status == 1) {
                                todoItems.postValue(it.data?.todo ?: emptyList())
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
        // No progress change here, since onResponse has already cleared it.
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
