/*
 * Holds a YouTube video's link, id, title and thumbnail URL as parsed by Gson, and moves them
 * through a Parcel as four nullable strings in a fixed order.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class YoutubeVideo(
	@SerializedName("alternateLink") val alternateLink: String? = null,
	@SerializedName("id") val id: String? = null,
	@SerializedName("title") val title: String? = null,
	@SerializedName("thumbnailUrl") val thumbnailUrl: String? = null
) : Parcelable {

	// Written field by field, so AttachmentsItem and MaterialsItem can read it back with
	// createFromParcel after their own presence marker.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(alternateLink)
		parcel.writeString(id)
		parcel.writeString(title)
		parcel.writeString(thumbnailUrl)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<YoutubeVideo> {
		override fun createFromParcel(parcel: Parcel): YoutubeVideo {
			// Reads back in the exact write order. Reordering either side would silently swap
			// values, for example putting the title into id.
			return YoutubeVideo(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString())
		}

		override fun newArray(size: Int): Array<YoutubeVideo?> {
			return arrayOfNulls(size)
		}
	}
}
