package com.sylarel.snappy.classroom.home.fragment.todo.model

import com.google.gson.annotations.SerializedName
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DueDate
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DueTime

/**
 * One assignment of the todo reply: filtertodo "0" lists work not turned in, "1" work turned in
 * or returned. dueDate and dueTime are in GMT, like a course work's.
 */
data class GcTodoItem(

    @SerializedName("courseId")
    val courseId: String? = null,

    @SerializedName("courseName")
    val courseName: String? = null,

    @SerializedName("courseWorkId")
    val courseWorkId: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("dueDate")
    val dueDate: DueDate? = null,

    @SerializedName("dueTime")
    val dueTime: DueTime? = null,

    @SerializedName("state")
    val state: String? = null
)
