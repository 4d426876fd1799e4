/*
 * Carries one submission state change across a Parcel: writeToParcel writes the three strings in
 * the order state, stateTimestamp, actorUserId, and CREATOR rebuilds the object through the Parcel
 * constructor.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One state change of a student submission, as Classroom records it in submissionHistory.
 */
data class StateHistory(

	@SerializedName("state")
	val state: String? = null,

	@SerializedName("stateTimestamp")
	val stateTimestamp: String? = null,

	@SerializedName("actorUserId")
	val actorUserId: String? = null
) : Parcelable {

	/**
	 * The reads must follow the write order exactly, or the fields come back swapped; a null
	 * string is written and read back as null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(state)
		parcel.writeString(stateTimestamp)
		parcel.writeString(actorUserId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StateHistory> {
		override fun createFromParcel(parcel: Parcel): StateHistory {
			return StateHistory(parcel)
		}

		override fun newArray(size: Int): Array<StateHistory?> {
			return arrayOfNulls(size)
		}
	}
}
