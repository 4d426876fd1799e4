package com.sylarel.snappy.classroom.home.fragment.stream.model

import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.google.gson.annotations.SerializedName

/** One announcement as the detail call returns it (data.streamDetail). */
data class StreamDetailModel(
    @SerializedName("creatorUserId") val creatorUserId: String? = null,
    @SerializedName("creationTime") val creationTime: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("materials") val materials: List<MaterialsItem>? = null
)
