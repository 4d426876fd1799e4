/*
 * Links a profile to a course id and user id as Gson maps them from JSON, and parcels them as a
 * flagged Profile followed by the two strings.
 */
package com.sylarel.snappy.classroom.home.fragment.people.teachermodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TeachersItem(

	@SerializedName("profile")
	val profile: Profile? = null,

	@SerializedName("courseId")
	val courseId: String? = null,

	@SerializedName("userId")
	val userId: String? = null
) : Parcelable {
	/**
	 * The flag read here decides whether Profile's own fields follow, and courseId and userId come
	 * only after them.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) Profile.CREATOR.createFromParcel(parcel) else null,
		parcel.readString(),
		parcel.readString()) {
	}

	// The profile is preceded by a flag: 1 = present, 0 = null
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (profile != null) {
			parcel.writeInt(1)
			// Passes 0 as flags to the nested write, since none of the writeToParcel methods here
			// read their flags.
			profile.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(courseId)
		parcel.writeString(userId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TeachersItem> {
		override fun createFromParcel(parcel: Parcel): TeachersItem {
			return TeachersItem(parcel)
		}

		override fun newArray(size: Int): Array<TeachersItem?> {
			return arrayOfNulls(size)
		}
	}
}
