package com.sylarel.snappy.classroom.home.fragment.people.model

import com.google.gson.annotations.SerializedName
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.Profile

/**
 * One student of a course, as the students reply lists it. The profile has the same shape as a
 * teacher's, so the teacher model's Profile is shared.
 */
data class StudentsItem(

    @SerializedName("profile")
    val profile: Profile? = null,

    @SerializedName("courseId")
    val courseId: String? = null,

    @SerializedName("userId")
    val userId: String? = null
)
