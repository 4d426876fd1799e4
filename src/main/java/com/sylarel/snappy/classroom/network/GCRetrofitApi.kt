/*
 * Declares the Retrofit endpoints for the classroom backend. Each method is a form-encoded POST:
 * its arguments travel as named form fields, and the reply is parsed into GcBaseResponse.
 * GCRetrofitClient builds the implementation and resolves each relative path against
 * GoogleClassroomHomeActivity.BASE_URL. Except for getAdminAccessToken, every call sends an
 * access_token field. Paged methods take pageSize and pageToken as strings. A returned Call sends
 * nothing until it is executed or enqueued, and it can run only once.
 */
package com.sylarel.snappy.classroom.network

import com.sylarel.snappy.classroom.base.GcBaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GCRetrofitApi {

    /**
     * This is the only endpoint with no access_token field; it posts the refresh token alone.
     */
    @FormUrlEncoded
    @POST("accesstoken")
    fun getAdminAccessToken(@Field("refresh_token") refreshToken :kotlin.String) :Call<GcBaseResponse>

    /**
     * Uses the same courses path as getAllCourses, and the two differ only by the pageSize and
     * pageToken fields, so a change to that path affects both.
     */
    @FormUrlEncoded
    @POST("courses")
    fun getCourseWithPaging(@Field("access_token") accessToken: kotlin.String,
                            @Field("pageSize") pageSize: kotlin.String,
                            @Field("pageToken") pageToken: kotlin.String,
                            @Field("studentId") studentId: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("courses")
    fun getAllCourses(@Field("access_token") accessToken: kotlin.String,
                      @Field("studentId") studentId: kotlin.String) :Call<GcBaseResponse>

    /**
     * Reads one course's announcements a page at a time; creating, deleting and reading a single
     * announcement use their own paths below.
     */
    @FormUrlEncoded
    @POST("announcements")
    fun getStreamWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("studentsme")
    fun deleteFromCourse(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("userId") userId: kotlin.String) : Call<GcBaseResponse>

    /**
     * Sends the same course and user fields as deleteFromCourse, plus enrollmentCode.
     */
    @FormUrlEncoded
    @POST("joinclass")
    fun enrollInCourse(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("userId") userId: kotlin.String,
        @Field("enrollmentCode") enrollmentCode: kotlin.String) : Call<GcBaseResponse>

    /**
     * Sends only the token, unlike the other two courseWork calls, which add a courseId and, in
     * one case, paging fields.
     */
    @FormUrlEncoded
    @POST("courseWork")
    fun getCourseWork(@Field("access_token") accessToken: kotlin.String) :Call<GcBaseResponse>

    /**
     * The coursework id goes out as the field id, not as courseWorkId as in the submission calls.
     */
    @FormUrlEncoded
    @POST("courseWorkDetail")
    fun getCourseWorkDetail(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("id") courseWorkId: kotlin.String) :Call<GcBaseResponse>

    /**
     * The announcement string is posted as the announcementsattach field exactly as given, so any
     * encoding of its content is done by the caller.
     */
    @FormUrlEncoded
    @POST("announcementscreate")
    fun shareAnnouncement(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("announcementsattach") announcement: kotlin.String) :Call<GcBaseResponse>

    /**
     * Sends the announcement id under the field id, while getStreamDetail sends it as
     * announcementId; each field name must match what its path expects.
     */
    @FormUrlEncoded
    @POST("announcementsdelete")
    fun deleteStream(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("id") announcementId: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("announcementsid")
    fun getStreamDetail(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("announcementId") announcementId: kotlin.String) :Call<GcBaseResponse>

    /**
     * Shares its path with getCourseAssignmentWithPaging; this form filters by user instead of
     * paging.
     */
    @FormUrlEncoded
    @POST("studentSubmissions")
    fun getCourseAssignment(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("courseWorkId") courseWorkId: kotlin.String,
        @Field("userId") userId: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("studentSubmissions")
    fun getCourseAssignmentWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("courseWorkId") courseWorkId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String) :Call<GcBaseResponse>

    /**
     * Combines user filtering and paging on its own path and adds filtertype, so it sends seven
     * fields, more than any other method here.
     */
    @FormUrlEncoded
    @POST("studentSubmissionshyphen")
    fun getStudentWorksWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("courseWorkId") courseWorkId: kotlin.String,
        @Field("userId") userId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String,
        @Field("filtertype") filtertype: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("courseWork")
    fun getCourseWorkWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String) :Call<GcBaseResponse>

    /**
     * This is the third use of the courseWork path: it sends courseId with no paging fields.
     */
    @FormUrlEncoded
    @POST("courseWork")
    fun getAllCourseWork(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String) :Call<GcBaseResponse>

    /**
     * reclaim, turnIn and modifyAttachments each name one submission by courseId, courseWorkId and
     * the submission id, which is sent as id.
     */
    @FormUrlEncoded
    @POST("reclaim")
    fun reclaim(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("courseWorkId") courseWorkId: kotlin.String,
        @Field("id") submissionId: kotlin.String) :Call<GcBaseResponse>

    /**
     * Adds addAttachments to the three ids, carrying all attachments in one string.
     */
    @FormUrlEncoded
    @POST("modifyAttachments")
    fun modifyAttachments(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("courseWorkId") courseWorkId: kotlin.String,
        @Field("id") submissionId: kotlin.String,
        @Field("addAttachments") attachement: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("turnIn")
    fun turnIn(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("courseWorkId") courseWorkId: kotlin.String,
        @Field("id") submissionId: kotlin.String) :Call<GcBaseResponse>

    /**
     * This call and getTeachersWithPaging send the same fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("students")
    fun getStudentsWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("teachers")
    fun getTeachersWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("courseId") courseId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String) :Call<GcBaseResponse>

    /**
     * Posts the filtertodo value with the token and names no course.
     */
    @FormUrlEncoded
    @POST("todo")
    fun getTodo(
        @Field("access_token") accessToken: kotlin.String,
        @Field("filtertodo") filtertodo: kotlin.String) :Call<GcBaseResponse>

    /**
     * Lists invitations for userId page by page; deleteInvitation and joinInvitation then act on
     * one invitation by its id.
     */
    @FormUrlEncoded
    @POST("invitations")
    fun getInvitationsWithPaging(
        @Field("access_token") accessToken: kotlin.String,
        @Field("userId") userId: kotlin.String,
        @Field("pageSize") pageSize: kotlin.String,
        @Field("pageToken") pageToken: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("userProfiles")
    fun getUserById(
        @Field("access_token") accessToken: kotlin.String,
        @Field("userId") userId: kotlin.String) :Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("invitationsdelete")
    fun deleteInvitation(
        @Field("access_token") accessToken: kotlin.String,
        @Field("id") invitationId: kotlin.String): Call<GcBaseResponse>

    @FormUrlEncoded
    @POST("invitationsaccept")
    fun joinInvitation(
        @Field("access_token") accessToken: kotlin.String,
        @Field("id") invitationId: kotlin.String): Call<GcBaseResponse>
}
