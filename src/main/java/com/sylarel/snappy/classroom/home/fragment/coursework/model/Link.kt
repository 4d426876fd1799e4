/*
 * A link reference that can travel in a Parcel, with title, url and thumbnailUrl written and read
 * in that order.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Classroom Link material or attachment. Rows show the title, or the url when there is none.
 */
data class Link(

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("thumbnailUrl")
	val thumbnailUrl: String? = null
) : Parcelable {

	/**
	 * Must read in writeToParcel's order. readString keeps null, so a missing title stays null and
	 * rows can fall back to the url.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(url)
		parcel.writeString(thumbnailUrl)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Link> {
		override fun createFromParcel(parcel: Parcel): Link {
			return Link(parcel)
		}

		override fun newArray(size: Int): Array<Link?> {
			return arrayOfNulls(size)
		}
	}
}
