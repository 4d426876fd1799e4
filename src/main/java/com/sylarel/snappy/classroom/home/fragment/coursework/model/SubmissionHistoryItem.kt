/*
 * Carries one submission's optional state history and copies it through a Parcel by hand: a
 * presence marker comes first, then the nested StateHistory, and createFromParcel reads them back
 * in the same order.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubmissionHistoryItem(
	@SerializedName("stateHistory") val stateHistory: StateHistory? = null
) : Parcelable {

	// The state history is preceded by a 1/0 marker telling whether it is present.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (stateHistory != null) {
			parcel.writeInt(1)
			stateHistory.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SubmissionHistoryItem> {
		override fun createFromParcel(parcel: Parcel): SubmissionHistoryItem {
			// Reads the marker first; a nonzero value means StateHistory's own fields follow in
			// the parcel.
			return SubmissionHistoryItem(
				if (parcel.readInt() != 0) StateHistory.createFromParcel(parcel) else null)
		}

		override fun newArray(size: Int): Array<SubmissionHistoryItem?> {
			return arrayOfNulls(size)
		}
	}
}
