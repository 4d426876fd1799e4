package com.sylarel.snappy.classroom.home.fragment.invitations.model

import com.google.gson.annotations.SerializedName
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem

/**
 * One pending invitation of the signed-in user, as the invitations reply lists it.
 */
data class InvitationsItem(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("courseId")
    val courseId: String? = null
) {
    /**
     * Not sent by the server: the data source fills it from the shared course list by courseId,
     * and it stays null when that list has no such course.
     */
    var courseItem: CoursesItem? = null
}
