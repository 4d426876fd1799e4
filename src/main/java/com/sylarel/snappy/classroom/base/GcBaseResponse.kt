package com.sylarel.snappy.classroom.base

import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem
import com.sylarel.snappy.classroom.home.fragment.stream.model.StreamDetailModel
import com.sylarel.snappy.classroom.home.fragment.stream.model.UserProfileModel
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem

import com.google.gson.annotations.SerializedName

/**
 * The reply of every Classroom backend call: {status, msg, code, data}. status 1 is success; an
 * expired or unknown access token comes back with a status other than 1 and code 401.
 */
data class GcBaseResponse(
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("data")
    val data: GcResponseData? = null,
    @SerializedName("status")
    val status: Int? = null
)

/**
 * The "data" object. Each call fills only the fields of its own reply; list replies carry
 * nextToken, which is "" on the last page.
 */
data class GcResponseData(
    @SerializedName("adminAccessToekn")
    val adminAccessToken: String? = null,
    @SerializedName("nextToken")
    val nextToken: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("courses")
    val courses: List<CoursesItem>? = null,
    @SerializedName("courseWork")
    val courseWorkList: List<CourseWorkItem>? = null,
    @SerializedName("courseWorkDetail")
    val courseWorkDetail: CourseWorkItem? = null,
    @SerializedName("studentSubmissions")
    val studentSubmissions: List<StudentSubmissionsItem>? = null,
    @SerializedName("announcements")
    val announcements: List<AnnouncementsItem>? = null,
    @SerializedName("streamDetail")
    val streamDetail: StreamDetailModel? = null,
    @SerializedName("userProfileModel")
    val userProfileModel: UserProfileModel? = null,
    @SerializedName("students")
    val students: List<StudentsItem>? = null,
    @SerializedName("teachers")
    val teachers: List<TeachersItem>? = null,
    @SerializedName("invitations")
    val invitations: List<InvitationsItem>? = null,
    @SerializedName("todo")
    val todo: List<GcTodoItem>? = null
)
