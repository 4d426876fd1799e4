/*
 * Holds the classroom home screen's state and runs two groups of network work. The first is a
 * chain of Drive calls: find or create a top-level folder, find or create a folder for the course
 * inside it, upload a file there, and make that file readable by anyone. The second is a set of
 * refresh-token exchanges that renew the shared access token. Each asynchronous callback reports
 * back by posting a ClassroomCommonResponseModel to one of several LiveData holders. It sets
 * success and message, or tokenRefresh when the server answered 401, or tokenRefreshed when a new
 * token was stored. Tokens, the course list and the page response live in the companion object, so
 * every instance shares them. The page response must be set before any flow reads client ids or
 * error texts from it.
 */
package com.sylarel.snappy.classroom.home.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.sylarel.snappy.SylarelApplication
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.model.ClassroomModel
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo
import com.sylarel.snappy.classroom.network.DriveRetrofitClient
import com.sylarel.snappy.classroom.network.GCRetrofitClient
import com.sylarel.snappy.classroom.util.DriveMimeType
import com.sylarel.snappy.classroom.util.GCUtil
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sylarel.snappy.utils.StaticData
import com.sylarel.snappy.utils.volleyUtil.VolleySingleton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.model.File
import com.google.gson.Gson
import com.google.gson.JsonElement

import java.util.ArrayList
import java.util.Collections

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends ViewModel, so its LiveData holders survive configuration changes. Every result is
 * delivered with postValue, which can be called from any thread and dispatches to observers on the
 * main thread.
 */
class GoogleClassroomHomeViewModel : ViewModel() {

    private val courseUpdated = MutableLiveData<Boolean>()
    /**
     * Receives every outcome of refreshAdminAccessToken. On a transport failure it receives a
     * GcBaseResponse built with status 0 and null fields.
     */
    private val refreshAdminToken = MutableLiveData<GcBaseResponse>()
    private val isAnnouncementAttachmentProcessing = MutableLiveData<Boolean>()
    /**
     * uploadMediaOnDrive reads this to name the course folder. reInitCurrentClass swaps in a new
     * empty ClassroomModel.
     */
    private var currentClassModel = ClassroomModel()
    val streamUpdate = MutableLiveData<Boolean>()
    /**
     * A single channel for the whole upload chain: each failure, each 401 (tokenRefresh), the
     * DRIVE_UPLOAD result of getAccessTokenForDrive (tokenRefreshed), and the final success, whose
     * message is the uploaded file's JSON.
     */
    private val driveResponseLiveData = MutableLiveData<ClassroomCommonResponseModel>()
    /**
     * Only getAccessToken, reached through updateAuthToken, posts here.
     */
    private val accessTokenLiveData = MutableLiveData<ClassroomCommonResponseModel>()
    /**
     * Despite its name, this channel carries every deleteDriveFile outcome and the DRIVE_DELETE
     * results of getAccessTokenForDrive.
     */
    private val announcementDeleteLiveData = MutableLiveData<ClassroomCommonResponseModel>()
    var context: Context = SylarelApplication.getAppInstance()
    var googleUtil: GCUtil = GCUtil(context)
    /**
     * It must be assigned by uploadMediaOnDrive before uploadFileInFolder reads it. Reading it
     * unassigned throws UninitializedPropertyAccessException. uploadFileInFolder is private and is
     * reached only through that chain.
     */
    lateinit var fileMetaData: File
    /**
     * When this is null, the upload step posts only the metadata and sends no media part.
     */
    var multiMediaPartData: MultipartBody.Part? = null
    /**
     * Set to the course name for each upload. checkSubjectFolder escapes it before placing it in
     * the search query, and createSubjectFolder uses it unescaped as the new folder's name.
     */
    var subjectFolderName = ""
    var filePath = ""


    /**
     * Companion fields are process-wide. A token refreshed by one instance is therefore the token
     * every other instance, and anything calling provideAccessToken, reads.
     */
    companion object {
        /**
         * Keeps its initial literal until a successful exchange in getAccessToken or
         * getAccessTokenForDrive overwrites it.
         */
        var authToken = "authtoken"

        var courseList = ArrayList<CoursesItem>()

        var pageResponse: GCPageResponse = GCPageResponse()

        /**
         * Replaced only when refreshAdminAccessToken gets status 1 and a non-null
         * adminAccessToken.
         */
        var adminAccessTokenValue = "adminauthtoken"

        /**
         * Stays empty until getRefreshToken loads it from the saved profile. Once it is non-empty
         * it is reused for the rest of the process.
         */
        var refreshToken = ""

        fun provideAccessToken(): String {
            return authToken
        }

        fun provideAdminAccessTokenValue(): String {
            return adminAccessTokenValue
        }

        /**
         * "me" is the alias Google's APIs accept for the authenticated user, so no stored id is
         * needed.
         */
        fun getUserId(): String {
            return "me"
        }

        /**
         * The OAuth token endpoint: the app data's "googleoauthtokenurl", or Google's when unset.
         */
        fun provideOAuthTokenUrl(): String =
            StaticData.jsonObject.optJSONObject("appData")?.optString("googleoauthtokenurl")
                ?.takeIf { it.isNotEmpty() } ?: "https://accounts.google.com/o/oauth2/token"
    }


    /**
     * Returns the same object as currentClass, not a copy, so changes made through either accessor
     * are visible through the other.
     */
    fun getCurrentClass(): ClassroomModel {
        return currentClassModel
    }

    /**
     * The JvmName is required. Without it, the property's getter would compile to
     * getCurrentClass(), which has the same JVM signature as the function above.
     */
    @get:JvmName("currentClassValue")
    val currentClass: ClassroomModel get() = currentClassModel

    /** The first word of the signed-in user's saved name. */
    fun getFirstName(): String = GCUserProfileInfo().provideUserNameField?.substringBefore(" ") ?: ""

    /** The saved name after its first word; "" for a one-word name. */
    fun getLastName(): String = GCUserProfileInfo().provideUserNameField?.substringAfter(" ", "") ?: ""

    /**
     * This getter and the provide* getters below return the mutable holders themselves. Observers
     * and any outside writer therefore share one instance with this class.
     */
    fun getAnnouncementAttachementUploading(): MutableLiveData<Boolean> {
        return isAnnouncementAttachmentProcessing
    }
    fun provideCourseUpdate(): MutableLiveData<Boolean> {
        return courseUpdated
    }
    fun provideAdminRefreshTokenResponse(): MutableLiveData<GcBaseResponse> {
        return refreshAdminToken
    }

    fun provideDriveResponseLiveData(): MutableLiveData<ClassroomCommonResponseModel> {
        return driveResponseLiveData
    }

    fun provideAccessTokenLiveData(): MutableLiveData<ClassroomCommonResponseModel> {
        return accessTokenLiveData
    }

    fun provideAnnouncementDeleteLiveData(): MutableLiveData<ClassroomCommonResponseModel>{
        return announcementDeleteLiveData
    }

    /**
     * Replaces the model rather than clearing it. Callers holding an earlier result of
     * getCurrentClass keep the old object.
     */
    fun reInitCurrentClass() {
        currentClassModel = ClassroomModel()
    }

    /**
     * The result arrives asynchronously on accessTokenLiveData. Nothing is returned here.
     */
    fun updateAuthToken(context: Context){
        getAccessToken(context)
    }

    /**
     * Builds a new GCUserProfileInfo on each call, so the answer reflects whatever the profile
     * holds at that moment.
     */
    fun isLogin() : Boolean {
        return GCUserProfileInfo().isUserLoggedIn
    }

    fun getAuthToken(): String {
        return authToken
    }

    /**
     * Writes the companion field, which changes the page response for every instance. The token
     * exchanges read the client id and secret from it, and the offline paths read the
     * internet-error text from it.
     */
    fun setPageResponse(param: GCPageResponse){
        pageResponse = param
    }

    fun refreshAdminAccessToken() {
        val api = GCRetrofitClient().provideGcApi()
        // A null admin refresh token in the page response is sent as an empty string rather than
        // skipping the call.
        api.getAdminAccessToken(pageResponse.provideGoogleClass.admingc_refresh_token?:"")
            .enqueue(object : Callback<GcBaseResponse> {
                override fun onResponse(
                    call: Call<GcBaseResponse>, response: Response<GcBaseResponse>
                ) {
                    // Status 1 means success. The body is posted in both branches, so observers
                    // must check status themselves. body() is null when the reply was not 2xx, and
                    // in that case null is what gets posted.
                    if (response.body()?.status == 1) {
                        if (response.body()!=null && response.body()?.data!=null && response.body()?.data?.adminAccessToken!=null) {
                            adminAccessTokenValue = response.body()?.data?.adminAccessToken!!
                        }
                        provideAdminRefreshTokenResponse().postValue(response.body())
                    } else
                        provideAdminRefreshTokenResponse().postValue(response.body())
                }

                override fun onFailure(call: Call<GcBaseResponse>, t: Throwable) {
                    // A network failure yields a non-null response whose status is 0, so observers
                    // can test status without a null check.
                    provideAdminRefreshTokenResponse().postValue(GcBaseResponse(null, null, null, 0))
                }
            })
    }

    /**
     * Stores its arguments in fields because the asynchronous steps read them later. A second call
     * made before the first chain ends replaces values the first chain still reads.
     */
    fun uploadMediaOnDrive(
        fileMetadata: File,
        multimediaPart: MultipartBody.Part?,
    ) {
        fileMetaData = fileMetadata
        multiMediaPartData = multimediaPart
        // toString() gives the text "null" if courseName is null. That text would then become the
        // folder name.
        subjectFolderName = getCurrentClass().courseName.toString()
        checkParentFolder()
    }

    /**
     * Step one of the upload chain. It searches all drives for a folder whose name is classroom
     * and uses the first match. On a 200 the chain moves on to checkSubjectFolder or
     * createParentFolder.
     */
    private fun checkParentFolder() {

        DriveRetrofitClient().provideDriveApi()
            .searchList("allDrives", true, true,
                "mimeType='application/vnd.google-apps.folder' and name ='classroom'")
            .enqueue(
                object : Callback<JsonElement> {
                    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                        postFailedDriveUpload(null)
                    }

                    override fun onResponse(
                        call: Call<JsonElement>,
                        response: Response<JsonElement>,
                    ) {
                        // Only 200 counts as success. A 401 posts tokenRefresh and stops the
                        // chain. Any other code posts Drive's own error message, or null if none
                        // can be read.
                        if (response.code() == 200) {
                            // The Gson JsonElement is turned back into text and re-parsed with
                            // org.json. The later steps parse their responses the same way.
                            val jsonObject = JSONObject(response.body().toString())
                            val files = jsonObject.getJSONArray("files")
                            // Example: files [{"id":"A"},{"id":"B"}] continues with "A". An empty
                            // files array creates the folder instead.
                            if (files.length() > 0) {
                                val folders = files.getJSONObject(0)
                                val folderId = folders.getString("id")
                                checkSubjectFolder(folderId)
                            } else {
                                createParentFolder()
                            }
                        } else if (response.code() == 401) {
                            postRefreshTokenForDrive()
                        } else {
                            postGoogleErrorForDrive(response)
                        }
                    }
                }
            )
    }

    /**
     * Step two when no top-level folder exists. The metadata names no parent, so Drive places the
     * folder at the root of the user's My Drive.
     */
    private fun createParentFolder() {
        if (NetworkUtil.isConnected()) {
            val jsonObject = JSONObject().apply {
                put("name", "Classroom")
                put("mimeType", DriveMimeType.FOLDER)
            }
            val driveService = DriveRetrofitClient().provideDriveApi()
            // Uses okhttp3's RequestBody.create(MediaType, String) overload. The JSON metadata is
            // the whole body.
            val folderBody: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString())
            driveService.createFolder(folderBody).enqueue(
                object : Callback<JsonElement> {
                    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                        postFailedDriveUpload(null)
                    }

                    override fun onResponse(
                        call: Call<JsonElement>,
                        response: Response<JsonElement>,
                    ) {
                        // The id of the newly created folder becomes the parent for the
                        // course-folder search.
                        if (response.code() == 200) {
                            val resObject = JSONObject(response.body().toString())
                            val folderId = resObject.getString("id")
                            checkSubjectFolder(folderId)
                        } else if (response.code() == 401) {
                            postRefreshTokenForDrive()
                        } else {
                            postGoogleErrorForDrive(response)
                        }
                    }
                }
            )
        } else {
            // When offline, no request is made and the localized internet-error text from the page
            // response becomes the failure message.
            postFailedDriveUpload(pageResponse.provideLanguage.provideInternetError )
        }
    }

    private fun checkSubjectFolder(parentFolderId: String) {
        if (NetworkUtil.isConnected()) {
            // quotes and backslashes in the folder name must be escaped inside the Drive query
            val escapedFolderName = subjectFolderName.replace("\\", "\\\\").replace("'", "\\'")
            // Backslashes are doubled before quotes are escaped. Reversing the order would double
            // the backslashes just added for quotes. Example: Year's Math becomes Year\'s Math, so
            // the query ends in name='Year\'s Math'. The "in parents" clause limits matches to
            // folders directly inside the top-level folder.
            DriveRetrofitClient().provideDriveApi()
                .searchList(
                    "allDrives", true, true,
                    "mimeType='application/vnd.google-apps.folder' and '${parentFolderId}' in parents and name='${escapedFolderName}'"
                )
                .enqueue(
                    object : Callback<JsonElement> {
                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                            postFailedDriveUpload(null)
                        }

                        override fun onResponse(
                            call: Call<JsonElement>,
                            response: Response<JsonElement>,
                        ) {
                            if (response.code() == 200) {
                                val jsonObject = JSONObject(response.body().toString())
                                val files = jsonObject.getJSONArray("files")
                                // When a course folder already exists, the upload goes into it.
                                // Otherwise the parent id is passed on so the new folder is
                                // created in the same place.
                                if (files.length() > 0) {
                                    val folders = files.getJSONObject(0)
                                    val folderId = folders.getString("id")
                                    uploadFileInFolder(folderId)
                                } else {
                                    createSubjectFolder(parentFolderId)
                                }
                            } else if (response.code() == 401) {
                                postRefreshTokenForDrive()
                            } else {
                                postGoogleErrorForDrive(response)
                            }
                        }
                    }
                )
        } else {
            postFailedDriveUpload(pageResponse.provideLanguage.provideInternetError)
        }
    }

    private fun createSubjectFolder(parentFolderId: String) {
        if (NetworkUtil.isConnected()) {

            // No query escaping is needed here. JSONObject encodes the name as a JSON string, and
            // the single-entry parents array places the folder inside the top-level folder.
            val jsonObject = JSONObject().apply {
                put("name", subjectFolderName)
                put("mimeType", DriveMimeType.FOLDER)
                val jsonParent = JSONArray()
                jsonParent.put(parentFolderId)
                put("parents", jsonParent)
            }

            val driveService = DriveRetrofitClient().provideDriveApi()
            val folderBody: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()
            )

            driveService.createFolder(folderBody).enqueue(
                object : Callback<JsonElement> {
                    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                        postFailedDriveUpload(null)
                    }

                    override fun onResponse(
                        call: Call<JsonElement>,
                        response: Response<JsonElement>,
                    ) {
                        // The new folder's id goes straight to the upload. A 401 here posts the
                        // same tokenRefresh model that postRefreshTokenForDrive builds.
                        if (response.code() == 200) {
                            val resObject = JSONObject(response.body().toString())
                            val folderId = resObject.getString("id")
                            uploadFileInFolder(folderId)
                        } else if (response.code() == 401) {
                            val responseModel = ClassroomCommonResponseModel().apply {
                                tokenRefresh = true
                            }
                            provideDriveResponseLiveData().postValue(responseModel)
                        } else {
                            postGoogleErrorForDrive(response)
                        }
                    }
                }
            )
        } else {
            postFailedDriveUpload(pageResponse.provideLanguage.provideInternetError)
        }
    }

    /**
     * The final transfer step. The file is created inside the course folder, and its id and JSON
     * are handed to updatePermission.
     */
    private fun uploadFileInFolder(subjectFolderId: String) {
        val driveService = DriveRetrofitClient().provideDriveApi()
        if (NetworkUtil.isConnected()) {
            // This mutates the File the caller passed to uploadMediaOnDrive, because the field
            // holds that same reference. The caller's object ends up with its parents set to this
            // folder.
            fileMetaData.setParents(Collections.singletonList(subjectFolderId))
            // Gson serializes the metadata into the first multipart part as JSON. The media part
            // that follows carries the content.
            val uploadFileBody: MultipartBody.Part = MultipartBody.Part.create(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    Gson().toJson(fileMetaData)
                )
            )
            // With media, a multipart upload is sent. Without media, the metadata alone goes to
            // the same create endpoint used for folders, and the item it describes is created with
            // no content.
            if (multiMediaPartData != null) {
                driveService.uploadFileMultipart(uploadFileBody, multiMediaPartData!!).enqueue(
                    object : Callback<JsonElement> {
                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                            postFailedDriveUpload(null)
                        }

                        override fun onResponse(
                            call: Call<JsonElement>,
                            response: Response<JsonElement>,
                        ) {
                            // A response without a parsable body or without an "id" field throws
                            // here. It is reported as a failed upload with no message.
                            try {
                                if (response.code() == 200) {

                                    val resObject = JSONObject(response.body().toString())
                                    val fileId = resObject.getString("id")
                                    // The full create response is carried forward so it can become
                                    // the success message once sharing is set.
                                    updatePermission(fileId, resObject.toString())
                                } else if (response.code() == 401) {
                                    postRefreshTokenForDrive()
                                } else {
                                    postGoogleErrorForDrive(response)
                                }
                            } catch (e: Exception) {
                                postFailedDriveUpload(null)
                            }
                        }
                    }
                )
            } else {
                val folderBody: RequestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    Gson().toJson(fileMetaData)
                )
                driveService.createFolder(folderBody).enqueue(
                    object : Callback<JsonElement> {
                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                            postFailedDriveUpload(null)
                        }

                        override fun onResponse(
                            call: Call<JsonElement>,
                            response: Response<JsonElement>,
                        ) {
                            try {
                                if (response.code() == 200) {
                                    val resObject = JSONObject(response.body().toString())
                                    val fileId = resObject.getString("id")
                                    updatePermission(fileId, resObject.toString())
                                } else if (response.code() == 401) {
                                    postRefreshTokenForDrive()
                                } else {
                                    postGoogleErrorForDrive(response)
                                }
                            } catch (e: Exception) {
                                postFailedDriveUpload(null)
                            }
                        }
                    }
                )
            }
        } else {
            postFailedDriveUpload(pageResponse.provideLanguage.provideInternetError)
        }
    }

    /**
     * Adds a permission with role reader and type anyone, so anyone who has the file's link can
     * view it. Success is posted only after this call, not after the upload itself.
     */
    private fun updatePermission(fileId: String, fileJson: String) {
        val driveService = DriveRetrofitClient().provideDriveApi()

        val postPermissionParams = JSONObject().apply {
            put("role", "reader")
            put("type", "anyone")
        }
        val postPermissionBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), postPermissionParams.toString()
        )
        driveService.updatePermission(fileId, postPermissionBody).enqueue(
            object : Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    postFailedDriveUpload(null)
                }

                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>,
                ) {
                    // Within the successful range, only 200 posts success. Another 2xx code goes
                    // to postGoogleErrorForDrive, which posts a failure.
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            postSuccessDriveUpload(fileJson)
                        } else if (response.code() == 401) {
                            postRefreshTokenForDrive()
                        } else {
                            postGoogleErrorForDrive(response)
                        }
                    } else if (response.code() == 401) {
                        postRefreshTokenForDrive()
                    } else {
                        // Any other failed permission call reports a failed upload.
                        try {
                            // The error body is read once. A missing body, non-JSON text or a
                            // reply without error.message all land in the catch and post a null
                            // message.
                            val resObject = JSONObject(response.errorBody()?.string())
                            postFailedDriveUpload(resObject.getJSONObject("error").getString("message"))
                        } catch (e: Exception) {
                            postFailedDriveUpload(null)
                        }
                    }
                }
            }
        )
    }

    /**
     * Failures reach observers with success = false and msg, which may be null, as the message.
     */
    private fun postFailedDriveUpload(msg: String?) {
        // Sets success and message only, leaving tokenRefresh unset, so observers can tell a
        // failure apart from a request to refresh the token.
        val responseModel = ClassroomCommonResponseModel().apply {
            success = false
            message = msg
        }
        provideDriveResponseLiveData().postValue(responseModel)
    }

    /**
     * Public so that other code can put a tokenRefresh signal on the upload channel. Only
     * tokenRefresh is set on the model.
     */
    fun postRefreshTokenForDrive() {
        val responseModel = ClassroomCommonResponseModel().apply {
            tokenRefresh = true
        }
        provideDriveResponseLiveData().postValue(responseModel)
    }

    /**
     * Turns a failed Drive reply into a failure carrying Drive's own text. Example: the error body
     * {"error":{"message":"File not found"}} posts the message "File not found".
     */
    private fun postGoogleErrorForDrive(response: Response<JsonElement>){
        try {
            // An error body that is not Drive's {"error":{"message":…}} ends in the catch, which
            // posts a failure with no message.
            postFailedDriveUpload(JSONObject(response.errorBody()?.string()!!).getJSONObject("error").getString("message"))
        } catch (e: Exception) {
            postFailedDriveUpload(null)
        }
    }

    /**
     * The message here is the create response JSON rather than display text. Observers parse it
     * for fields such as the file id.
     */
    private fun postSuccessDriveUpload(response: String) {
        val responseModel = ClassroomCommonResponseModel().apply {
            success = true
            message = response
        }
        provideDriveResponseLiveData().postValue(responseModel)
    }

    /**
     * Deletes a Drive file by id and reports on announcementDeleteLiveData. A 401 posts
     * tokenRefresh there, which pairs with getAccessTokenForDrive(DRIVE_DELETE).
     */
    fun deleteDriveFile(fileId: String){
        if (NetworkUtil.isConnected()){
            DriveRetrofitClient().provideDriveApi().deleteDriveFile(fileId)
                .enqueue(
                    object :Callback<JsonElement>{
                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                            postFailedDriveDelete(null)
                        }

                        override fun onResponse(
                            call: Call<JsonElement>,
                            response: Response<JsonElement>,
                        ) {
                            // Drive answers a delete with 204 and no body. Because 204 counts as
                            // successful, that reply takes the else branch and posts success.
                            if (!response.isSuccessful && response.code() != 200){
                                if (response.code() == 401) {
                                    val responseModel = ClassroomCommonResponseModel().apply {
                                        tokenRefresh = true
                                    }
                                    provideAnnouncementDeleteLiveData().postValue(responseModel)
                                } else {
                                    try {
                                        // As in postGoogleErrorForDrive, an error body without
                                        // Drive's error message ends in the catch with a null
                                        // message.
                                        val resObject = JSONObject(response.errorBody()?.string()!!)
                                        postFailedDriveDelete(resObject.getJSONObject("error").getString("message"))
                                    } catch (e: Exception) {
                                        postFailedDriveDelete(null)
                                    }
                                }
                            } else{
                                val responseModel = ClassroomCommonResponseModel().apply {
                                    success = true
                                }
                                provideAnnouncementDeleteLiveData().postValue(responseModel)
                            }
                        }
                    }
                )
        } else{
            // When offline, the localized internet-error text is posted to the delete channel
            // without calling Drive.
            postFailedDriveDelete(pageResponse.provideLanguage.provideInternetError)
        }
    }

    private fun postFailedDriveDelete(msg: String?) {
        val responseModel = ClassroomCommonResponseModel().apply {
            success = false
            message = msg
        }
        provideAnnouncementDeleteLiveData().postValue(responseModel)
    }

    /**
     * Sends a standard OAuth refresh_token grant to provideOAuthTokenUrl() through Volley.
     * JsonObjectRequest sends tokenRequestParams as the body and parses the reply as a JSONObject.
     */
    private fun getAccessToken(context: Context) {
        // The try covers only building and queueing the request. The listeners below run later,
        // outside it.
        try {
            val REFRESH_TOKEN_REQUEST_URL = provideOAuthTokenUrl()
            val tokenRequestParams = JSONObject()
            // getRefreshToken may load the token from the saved profile first, and it sends an
            // empty string if none exists.
            tokenRequestParams.put("refresh_token", getRefreshToken())
            tokenRequestParams.put("client_id", pageResponse.provideGoogleClass.webClientId)
            tokenRequestParams.put("client_secret", pageResponse.provideGoogleClass.webClientSecret)
            tokenRequestParams.put("grant_type", "refresh_token")

            val accessTokenJsonObjectRequest: JsonObjectRequest =
                object : JsonObjectRequest(
                    Request.Method.POST,
                    REFRESH_TOKEN_REQUEST_URL,
                    tokenRequestParams,
                    com.android.volley.Response.Listener { response ->
                        if (response != null) {
                            // getString throws if the reply has no access_token. This local val
                            // shadows the companion's authToken, which is why the assignment below
                            // names the class.
                            val authToken = response.getString("access_token")
                            // The refresh token is checked after the reply arrives. If it is still
                            // empty, the received access token is discarded and a failure with no
                            // message is posted.
                            if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.refreshToken)) { //empty refresh token
                                postFailedAccessTokenError(null)
                            } else { // access token refreshed successfully, catch the results
                                GoogleClassroomHomeViewModel.authToken = authToken
                                val responseModel = ClassroomCommonResponseModel().apply {
                                    success = true
                                }
                                provideAccessTokenLiveData().postValue(responseModel)
                            }
                        } else{
                            // A null reply posts success = false with no message, the same shape
                            // that postFailedAccessTokenError(null) produces.
                            val responseModel = ClassroomCommonResponseModel().apply {
                                success = false
                            }
                            provideAccessTokenLiveData().postValue(responseModel)
                        }
                    }, com.android.volley.Response.ErrorListener { _ ->
                        //error handler
                        postFailedAccessTokenError(null)
                    }
                ) {
                    /**
                     * Passing some request headers
                     */
                    override fun getHeaders(): MutableMap<String, String>? {
                        // Replaces Volley's default headers for this request with the two entries
                        // below.
                        val headers: MutableMap<String, String> = HashMap()
                        headers["Content-Type"] = "application/x-www-form-urlencoded; charset=utf-8"
                        headers["Authorization"] = "Bearer json"
                        return headers
                    }
                }

            // The request is added to the VolleySingleton queue obtained for the given context.
            // The listeners fire when it completes.
            VolleySingleton.getInstance(context).addToRequestQueue(accessTokenJsonObjectRequest)
        } catch (e: Exception) {
            postFailedAccessTokenError(null)
        }
    }

    /**
     * Same token exchange as getAccessToken, but the result is routed by type: DRIVE_UPLOAD to
     * driveResponseLiveData and DRIVE_DELETE to announcementDeleteLiveData, each flagged
     * tokenRefreshed.
     */
    fun getAccessTokenForDrive(context: Context, type: RefreshTokenType) {
        // Unlike getAccessToken, this method checks connectivity first. When offline, it posts the
        // internet-error text to the channel that matches type, and nothing else happens.
        if (NetworkUtil.isConnected()){
            try {
                val REFRESH_TOKEN_REQUEST_URL = provideOAuthTokenUrl()
                val tokenRequestParams = JSONObject()
                // The same refresh_token grant as getAccessToken, built from the same
                // page-response fields.
                tokenRequestParams.put("refresh_token", getRefreshToken())
                tokenRequestParams.put("client_id", pageResponse.provideGoogleClass.webClientId)
                tokenRequestParams.put("client_secret", pageResponse.provideGoogleClass.webClientSecret)
                tokenRequestParams.put("grant_type", "refresh_token")

                val accessTokenJsonObjectRequest: JsonObjectRequest =
                    object : JsonObjectRequest(
                        Request.Method.POST,
                        REFRESH_TOKEN_REQUEST_URL,
                        tokenRequestParams,
                        com.android.volley.Response.Listener { response ->
                            if (response != null) {
                                val authToken = response.getString("access_token")
                                if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.refreshToken)) { //empty refresh token
                                    // An empty stored refresh token turns even a successful reply
                                    // into a failure with a null message on the channel that
                                    // matches type.
                                    postDriveFailedWithError(type)
                                } else { // access token refreshed successfully, catch the results
                                    GoogleClassroomHomeViewModel.authToken = authToken
                                    // tokenRefreshed is different from tokenRefresh. tokenRefresh
                                    // means a Drive call got a 401, while tokenRefreshed means a
                                    // new token has now been stored in authToken.
                                    if (type == RefreshTokenType.DRIVE_UPLOAD) {
                                        val responseModel = ClassroomCommonResponseModel().apply {
                                            tokenRefreshed = true
                                        }
                                        provideDriveResponseLiveData().postValue(responseModel)
                                    }else if (type == RefreshTokenType.DRIVE_DELETE){
                                        val responseModel = ClassroomCommonResponseModel().apply {
                                            tokenRefreshed = true
                                        }
                                        provideAnnouncementDeleteLiveData().postValue(responseModel)
                                    }
                                }
                            } else{
                                postDriveFailedWithError(type)
                            }
                        }, com.android.volley.Response.ErrorListener { _ ->
                            //error handler
                            postDriveFailedWithError(type)
                        }
                    ) {
                        /**
                         * Passing some request headers
                         */
                        override fun getHeaders(): MutableMap<String, String>? {
                            val headers: MutableMap<String, String> = HashMap()
                            headers["Content-Type"] = "application/x-www-form-urlencoded; charset=utf-8"
                            headers["Authorization"] = "Bearer json"
                            return headers
                        }
                    }

                VolleySingleton.getInstance(context).addToRequestQueue(accessTokenJsonObjectRequest)
            } catch (e: Exception) {
                // A failure while building or queueing the request posts a failure with a null
                // message to the channel that matches type.
                postDriveFailedWithError(type)
            }
        } else {
            if (type == RefreshTokenType.DRIVE_UPLOAD){
                postFailedDriveUpload(pageResponse.provideLanguage.provideInternetError)
            }else if (type == RefreshTokenType.DRIVE_DELETE){
                postFailedDriveDelete(pageResponse.provideLanguage.provideInternetError)
            }
        }
    }

    /**
     * Maps a RefreshTokenType to its failure channel. With two enum values, each one reaches
     * exactly one branch.
     */
    private fun postDriveFailedWithError(type: RefreshTokenType) {
        if (type == RefreshTokenType.DRIVE_UPLOAD){
            postFailedDriveUpload(null)
        }else if (type == RefreshTokenType.DRIVE_DELETE){
            postFailedDriveDelete(null)
        }
    }

    /**
     * Posts success = false with the given message to accessTokenLiveData. Both failure paths of
     * getAccessToken use it with null.
     */
    private fun postFailedAccessTokenError(msg: String?) {
        val responseModel = ClassroomCommonResponseModel().apply {
            success = false
            message = msg
        }
        provideAccessTokenLiveData().postValue(responseModel)
    }

    /**
     * Chooses which LiveData receives the outcome of getAccessTokenForDrive and its failures.
     */
    enum class RefreshTokenType {
        DRIVE_UPLOAD, DRIVE_DELETE
    }

    /**
     * Example: with refreshToken empty and the profile holding r1, this stores and returns r1.
     * Later calls return r1 without reading the profile again. A profile with no token yields an
     * empty string, and the next call reads the profile again.
     */
    private fun getRefreshToken(): String {
        if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.refreshToken)) {
            GoogleClassroomHomeViewModel.refreshToken = GCUserProfileInfo().provideRefreshToken?:""
        }
        return GoogleClassroomHomeViewModel.refreshToken
    }

    /**
     * Uses the pageResponse argument, not the companion's field. The true passed with the server
     * auth code asks for a code that can be exchanged for a refresh token. The scopes cover
     * Classroom data and drive.file, which grants access only to files the app creates or opens.
     */
    fun getGoogleClient(context: Context, pageResponse: GCPageResponse): GoogleSignInClient {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(pageResponse.provideGoogleClass.webClientId)
            .requestServerAuthCode(pageResponse.provideGoogleClass.webClientId,true)
            .requestEmail()
            .requestId()
            .requestProfile()
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.courses"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.courses.readonly"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.coursework.students"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.announcements"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.rosters.readonly"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.coursework.me"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.coursework.students"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.profile.emails"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.student-submissions.students.readonly"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.topics"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.rosters"))
            .requestScopes(Scope("https://www.googleapis.com/auth/classroom.profile.photos"))
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .build()
        // GoogleSignIn.getClient only builds the client. No sign-in happens until the caller
        // launches its sign-in intent.
        return GoogleSignIn.getClient(context, gso)
    }

}
