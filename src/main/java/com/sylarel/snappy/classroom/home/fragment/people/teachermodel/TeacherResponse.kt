/*
 * Holds one page of a course's teacher list from JSON, the teachers plus nextPageToken, and
 * parcels it by writing each TeachersItem in turn. Each item writes its own Profile, Name and
 * permissions, so the whole tree shares one Parcel.
 */
package com.sylarel.snappy.classroom.home.fragment.people.teachermodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TeacherResponse(

	@SerializedName("teachers")
	val teachers: List<TeachersItem?>? = null,

	@SerializedName("nextPageToken")
	val nextPageToken: String? = null
) : Parcelable {
	/**
	 * Reads the flagged teachers list first and the token last, matching writeToParcel's order.
	 */
	constructor(parcel: Parcel) : this(
		readTeachers(parcel),
		parcel.readString()) {
	}

	// Nullable values are preceded by a flag: 1 = present, 0 = null
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (teachers != null) {
			parcel.writeInt(1)
			parcel.writeInt(teachers.size)
			for (item in teachers) {
				if (item != null) {
					parcel.writeInt(1)
					item.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(nextPageToken)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TeacherResponse> {
		override fun createFromParcel(parcel: Parcel): TeacherResponse {
			return TeacherResponse(parcel)
		}

		override fun newArray(size: Int): Array<TeacherResponse?> {
			return arrayOfNulls(size)
		}

		/**
		 * A leading 0 yields a null list rather than an empty one, while an empty list is written
		 * as 1, 0 and read back as empty.
		 */
		private fun readTeachers(parcel: Parcel): List<TeachersItem?>? {
			if (parcel.readInt() == 0) {
				return null
			}
			var size = parcel.readInt()
			val list = ArrayList<TeachersItem?>(size)
			while (size != 0) {
				list.add(if (parcel.readInt() != 0) TeachersItem.CREATOR.createFromParcel(parcel) else null)
				size--
			}
			return list
		}
	}
}
