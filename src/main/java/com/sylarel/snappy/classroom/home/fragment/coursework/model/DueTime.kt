/*
 * A due time of day from the Classroom API that can travel in a Parcel. writeToParcel and the
 * Parcel constructor keep hours, then minutes, in that order.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Classroom TimeOfDay (GMT). A missing due time makes the due date count until 23:59.
 */
data class DueTime(

	@SerializedName("hours")
	val hours: Int? = null,

	@SerializedName("minutes")
	val minutes: Int? = null
) : Parcelable {

	/**
	 * writeValue and readValue keep nulls, so a time missing its hours or minutes stays missing
	 * after a round trip.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readValue(Int::class.java.classLoader) as Int?,
		parcel.readValue(Int::class.java.classLoader) as Int?)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(hours)
		parcel.writeValue(minutes)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so Android finds it. CourseWorkItem also calls it directly after its presence
	 * marker.
	 */
	companion object CREATOR : Parcelable.Creator<DueTime> {
		override fun createFromParcel(parcel: Parcel): DueTime {
			return DueTime(parcel)
		}

		override fun newArray(size: Int): Array<DueTime?> {
			return arrayOfNulls(size)
		}
	}
}
