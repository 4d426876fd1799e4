package com.sylarel.snappy.classroom.home.fragment.classes.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Classroom course as the backend lists it (data.courses[]): the row shows name and section, the
 * landing screen and its tabs use id, and the join screen matches enrollmentCode.
 */
data class CoursesItem(

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("section")
	val section: String? = null,

	@SerializedName("enrollmentCode")
	val enrollmentCode: String? = null
) : Parcelable {

	/**
	 * Reads id, name, section and enrollmentCode in writeToParcel's order. Reordering either side
	 * mixes up the fields.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(section)
		parcel.writeString(enrollmentCode)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so that Parcelable finds the static creator it needs.
	 */
	companion object CREATOR : Parcelable.Creator<CoursesItem> {
		override fun createFromParcel(parcel: Parcel): CoursesItem {
			return CoursesItem(parcel)
		}

		override fun newArray(size: Int): Array<CoursesItem?> {
			return arrayOfNulls(size)
		}
	}
}
