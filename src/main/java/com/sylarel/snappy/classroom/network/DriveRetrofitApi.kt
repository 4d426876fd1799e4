package com.sylarel.snappy.classroom.network

import com.google.gson.JsonElement
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Google Drive REST (v3) calls the module makes, relative to the Drive base URL. Callers read
 * the JSON reply themselves and treat HTTP 200 as success and 401 as an expired token.
 */
interface DriveRetrofitApi {

    /** files.list: the files matching the query q, e.g. a folder by name. */
    @GET("drive/v3/files")
    fun searchList(
        @Query("corpora") corpora: String,
        @Query("includeItemsFromAllDrives") includeItemsFromAllDrives: Boolean,
        @Query("supportsAllDrives") supportsAllDrives: Boolean,
        @Query("q") query: String
    ): Call<JsonElement>

    /** files.create from JSON metadata only: a folder, or an empty Google Docs file. */
    @POST("drive/v3/files")
    fun createFolder(@Body metadata: RequestBody): Call<JsonElement>

    /** files.create with content: the metadata part, then the media part. */
    @Multipart
    @POST("upload/drive/v3/files?uploadType=multipart")
    fun uploadFileMultipart(
        @Part metadata: MultipartBody.Part,
        @Part media: MultipartBody.Part
    ): Call<JsonElement>

    /** permissions.create on the file. */
    @POST("drive/v3/files/{fileId}/permissions")
    fun updatePermission(@Path("fileId") fileId: String, @Body permission: RequestBody): Call<JsonElement>

    /** files.get: the file's id, name, mime type and link. */
    @GET("drive/v3/files/{fileId}?fields=id,name,mimeType,webViewLink")
    fun getDriveFile(@Path("fileId") fileId: String): Call<JsonElement>

    /** files.delete. */
    @DELETE("drive/v3/files/{fileId}")
    fun deleteDriveFile(@Path("fileId") fileId: String): Call<JsonElement>
}
