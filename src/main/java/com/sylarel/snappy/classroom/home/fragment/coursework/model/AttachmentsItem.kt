/*
 * Represents one attachment as four optional Gson-mapped parts (link, drive file, YouTube video
 * and form) and carries it through an Android Parcel. writeToParcel writes each part as a presence
 * flag followed by that part's own parcel data, in the fixed order link, driveFile, youtubeVideo,
 * form. createFromParcel reads the flags and payloads in the same order. Any number of the parts
 * may be null, and each one is restored on its own.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AttachmentsItem(

	@field:SerializedName("link")
	val link: Link? = null,

	@field:SerializedName("driveFile")
	val driveFile: DriveFile? = null,

	@field:SerializedName("youtubeVideo")
	val youtubeVideo: YoutubeVideo? = null,

	@field:SerializedName("form")
	val form: Form? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	// Each value is preceded by a 1/0 marker telling whether it is present.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (link != null) {
			parcel.writeInt(1)
			link.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (driveFile != null) {
			parcel.writeInt(1)
			driveFile.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (youtubeVideo != null) {
			parcel.writeInt(1)
			youtubeVideo.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (form != null) {
			parcel.writeInt(1)
			form.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<AttachmentsItem> {
		/**
		 * The four reads must keep exactly the order of writeToParcel. If two were swapped, one
		 * part's data would be handed to another type's createFromParcel.
		 */
		override fun createFromParcel(parcel: Parcel): AttachmentsItem {
			return AttachmentsItem(
				if (parcel.readInt() != 0) {
					Link.createFromParcel(parcel)
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					DriveFile.createFromParcel(parcel)
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					YoutubeVideo.createFromParcel(parcel)
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					Form.createFromParcel(parcel)
				} else {
					null
				})
		}

		override fun newArray(size: Int): Array<AttachmentsItem?> {
			return arrayOfNulls(size)
		}
	}
}
