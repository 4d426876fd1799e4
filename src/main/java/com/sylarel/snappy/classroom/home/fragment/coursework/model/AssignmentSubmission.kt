/*
 * Holds a Gson-mapped list of attachments and carries it through an Android Parcel. writeToParcel
 * writes a presence flag, the list size, then a flag and payload for each element.
 * CREATOR.createFromParcel reads them back in that same order, so the two sides must change
 * together. Null elements come back as nulls in their original positions.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AssignmentSubmission(

	@field:SerializedName("attachments")
	val attachments: List<AttachmentsItem?>? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	// Each value is preceded by a 1/0 marker telling whether it is present.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (attachments != null) {
			parcel.writeInt(1)
			// The size lets the reader's repeat know how many element slots follow; for example,
			// [a, null] writes 1, 2, 1, a's data, 0.
			parcel.writeInt(attachments.size)
			for (element in attachments) {
				if (element != null) {
					parcel.writeInt(1)
					element.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<AssignmentSubmission> {
		override fun createFromParcel(parcel: Parcel): AssignmentSubmission {
			// A 0 flag gives a null list, which differs from an empty list: an empty list writes 1
			// and then size 0.
			return AssignmentSubmission(if (parcel.readInt() != 0) {
				val list = ArrayList<AttachmentsItem?>()
				repeat(parcel.readInt()) {
					list += if (parcel.readInt() != 0) {
						AttachmentsItem.createFromParcel(parcel)
					} else {
						null
					}
				}
				list
			} else {
				null
			})
		}

		override fun newArray(size: Int): Array<AssignmentSubmission?> {
			return arrayOfNulls(size)
		}
	}
}
