package com.sylarel.snappy.classroom.network

import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.utils.StaticData
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Drive API on the app data's "googledrivebaseurl" (Google's https://www.googleapis.com/
 * when unset). Every request carries the signed-in user's access token, as it is when the request
 * is sent, as a Bearer token.
 */
class DriveRetrofitClient {

    /**
     * Each call builds a new client and reads the base URL afresh. An API object keeps the URL it
     * was built with.
     */
    fun provideDriveApi(): DriveRetrofitApi {
        // The token is read inside the interceptor, per request, so a new token is used without
        // rebuilding the API.
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer " + GoogleClassroomHomeViewModel.authToken)
                        .build()
                )
            })
            .addInterceptor(HttpLoggingInterceptor())
            .build()
        // Retrofit rejects a base URL that does not end in "/". The constant does, and a
        // configured value must too.
        return Retrofit.Builder()
            .baseUrl(provideDriveBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DriveRetrofitApi::class.java)
    }

    /**
     * A missing appData object, a missing key and an empty value all fall back to the constant.
     */
    private fun provideDriveBaseUrl(): String =
        StaticData.jsonObject.optJSONObject("appData")?.optString("googledrivebaseurl")
            ?.takeIf { it.isNotEmpty() } ?: GOOGLE_DRIVE_BASE_URL

    companion object {
        const val GOOGLE_DRIVE_BASE_URL = "https://www.googleapis.com/"
    }
}
