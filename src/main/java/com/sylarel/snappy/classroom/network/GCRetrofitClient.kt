/*
 * Builds the GCRetrofitApi implementation over an OkHttpClient with a header interceptor, a
 * logging interceptor and Gson conversion. Every call to provideGcApi builds a new client and
 * Retrofit instance, so the APIs it returns share nothing.
 */
package com.sylarel.snappy.classroom.network

import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GCRetrofitClient {
    /**
     * Connect, read and write each time out after 180 seconds, which is three minutes.
     */
    private var CONNECT_TIMEOUT: kotlin.Long = 180
    private var READ_TIMEOUT: kotlin.Long = 180
    private var WRITE_TIMEOUT: kotlin.Long = 180

    private fun provideGcRetrofit(): Retrofit {

        val interceptor = HttpLoggingInterceptor()

        val builder = OkHttpClient.Builder()
        // With retryOnConnectionFailure(false), a failed connection becomes an error at once
        // instead of a silent retry, and cache(null) keeps no HTTP response cache.
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(
                WRITE_TIMEOUT,
                TimeUnit.SECONDS
            ).connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).retryOnConnectionFailure(
                false
            ).cache(null)
        // Sends every request with an empty Authorization header
        builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val requestBuilder = request.newBuilder().header("Authorization", "")
            chain.proceed(requestBuilder.build())
        })
        // This is added after the header interceptor, so the logger sees the rewritten request. At
        // its default level of NONE, HttpLoggingInterceptor logs nothing.
        builder.addInterceptor(interceptor)
        val okhttp = builder.build()
        return Retrofit.Builder().baseUrl(GoogleClassroomHomeActivity.BASE_URL)
            .client(okhttp).addConverterFactory(
                GsonConverterFactory.create()
            ).build()
    }

    fun provideGcApi(): GCRetrofitApi {
        return provideGcRetrofit().create(GCRetrofitApi::class.java)
    }
}
