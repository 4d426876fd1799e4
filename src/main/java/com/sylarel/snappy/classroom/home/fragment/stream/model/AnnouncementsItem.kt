package com.sylarel.snappy.classroom.home.fragment.stream.model

import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.google.gson.annotations.SerializedName

/**
 * One Classroom announcement of the stream list. courseItem is set only on the list's first row,
 * the placeholder the adapter draws as the class header; announcements from the server leave it
 * null.
 */
data class AnnouncementsItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("creatorUserId") val creatorUserId: String? = null,
    @Transient var courseItem: CoursesItem? = null
)
