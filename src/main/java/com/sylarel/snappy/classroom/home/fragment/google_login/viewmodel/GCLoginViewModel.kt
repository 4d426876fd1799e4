package com.sylarel.snappy.classroom.home.fragment.google_login.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sylarel.snappy.utils.volleyUtil.VolleySingleton

import org.json.JSONObject

/**
 * Finishes a Google sign-in: trades the account's server auth code for a refresh token at the
 * OAuth token endpoint, with the page's web client id and secret.
 */
class GCLoginViewModel(val pageResponse: GCPageResponse) : ViewModel() {
    private val isDataLoading = MutableLiveData<Boolean>()
    private val classroomCommonResponseModel = MutableLiveData<ClassroomCommonResponseModel>()

    fun provideCommonResponse(): MutableLiveData<ClassroomCommonResponseModel> {
        return classroomCommonResponseModel
    }

    fun provideLoadingProgressData(): MutableLiveData<Boolean> {
        return isDataLoading
    }

    /**
     * The refresh token the code is traded for, on a new LiveData for each sign-in; "" when the
     * endpoint answers without one. No connection, or a failed call, posts internetError or
     * serverError on provideCommonResponse instead, and the returned LiveData stays empty.
     */
    fun getRefreshToken(context: Context, serverAuthCode: String): MutableLiveData<String> {
        // A fresh LiveData for each call, so an observer of one sign-in never receives the token
        // of an earlier one.
        val refreshToken = MutableLiveData<String>()
        if (!NetworkUtil.isConnected()) {
            classroomCommonResponseModel.postValue(ClassroomCommonResponseModel().apply {
                internetError = true
            })
            return refreshToken
        }
        val params = JSONObject().apply {
            put("code", serverAuthCode)
            // The client id and secret are read from the shared page data, not held by this class.
            put("client_id", pageResponse.provideGoogleClass.webClientId)
            put("client_secret", pageResponse.provideGoogleClass.webClientSecret)
            // The standard OAuth 2.0 authorization-code exchange: the code is traded once,
            // together with the client id and secret.
            put("grant_type", "authorization_code")
            put("redirect_uri", "")
        }
        isDataLoading.postValue(true)
        val request = JsonObjectRequest(
            Request.Method.POST,
            GoogleClassroomHomeViewModel.provideOAuthTokenUrl(),
            params,
            Response.Listener { response ->
                isDataLoading.postValue(false)
                // optString returns "" when the reply has no refresh_token field. That "" is
                // posted as a normal value, not as an error.
                refreshToken.postValue(response.optString("refresh_token"))
            },
            Response.ErrorListener {
                // Any Volley error, including an HTTP error status, clears loading and posts
                // serverError with no message.
                isDataLoading.postValue(false)
                classroomCommonResponseModel.postValue(ClassroomCommonResponseModel().apply {
                    serverError = true
                })
            }
        )
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread.
        VolleySingleton.getInstance(context).addToRequestQueue(request)
        return refreshToken
    }
}
