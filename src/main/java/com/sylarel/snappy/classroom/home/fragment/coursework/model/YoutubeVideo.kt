package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable with a null default, so Gson leaves any key the response omits as null.
 */
@Parcelize
data class YoutubeVideo(
	@SerializedName("alternateLink") val alternateLink: String? = null,
	@SerializedName("id") val id: String? = null,
	@SerializedName("title") val title: String? = null,
	@SerializedName("thumbnailUrl") val thumbnailUrl: String? = null
) : Parcelable
