package com.sylarel.snappy.classroom.home.fragment.stream.model

import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.Name
import com.google.gson.annotations.SerializedName

/** A Classroom user profile (data.userProfileModel); the detail screen shows name.fullName. */
data class UserProfileModel(
    @SerializedName("name") val name: Name? = null
)
