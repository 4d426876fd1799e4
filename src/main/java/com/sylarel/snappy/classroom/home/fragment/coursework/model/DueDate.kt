package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Classroom Date (GMT). CalendarUtils.getDueDateNTime combines it with the DueTime; a field the
 * response omits stays null and keeps today's value there.
 */
data class DueDate(

	@SerializedName("year")
	val year: Int? = null,

	@SerializedName("month")
	val month: Int? = null,

	@SerializedName("day")
	val day: Int? = null
) : Parcelable {

	/**
	 * readValue keeps null distinct from 0, so a field the response omitted stays null after
	 * parcelling. The order is year, month, day, as written.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readValue(Int::class.java.classLoader) as Int?,
		parcel.readValue(Int::class.java.classLoader) as Int?,
		parcel.readValue(Int::class.java.classLoader) as Int?)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// writeValue stores null as well as numbers, so each field keeps its null-or-value state.
		parcel.writeValue(year)
		parcel.writeValue(month)
		parcel.writeValue(day)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<DueDate> {
		override fun createFromParcel(parcel: Parcel): DueDate {
			return DueDate(parcel)
		}

		override fun newArray(size: Int): Array<DueDate?> {
			return arrayOfNulls(size)
		}
	}
}
