package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Classroom Material: exactly one of the four is set. An item with none is the header row the
 * detail and stream screens put first.
 */
data class MaterialsItem(

	@SerializedName("driveFile")
	val driveFile: DriveFile? = null,

	@SerializedName("link")
	val link: Link? = null,

	@SerializedName("youtubeVideo")
	val youtubeVideo: YoutubeVideo? = null,

	@SerializedName("form")
	val form: Form? = null
) : Parcelable {

	/**
	 * No file descriptors are written, so 0.
	 */
	override fun describeContents(): Int {
		return 0
	}

	// Each value is preceded by a 1/0 marker telling whether it is present; createFromParcel reads
	// them back in the same order.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Markers and values are written in the order driveFile, link, youtubeVideo, form.
		// createFromParcel reads them back in that same order, so a change to the order or a new
		// field must be made in both places.
		if (driveFile != null) {
			parcel.writeInt(1)
			// The nested value is written right after its marker, with no length prefix, so its
			// own read must consume exactly what its write produced.
			driveFile.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (link != null) {
			parcel.writeInt(1)
			link.writeToParcel(parcel, 0)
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

	companion object CREATOR : Parcelable.Creator<MaterialsItem> {
		/**
		 * Reads a nested value only after a nonzero marker. An item with all four markers at 0
		 * comes back as the empty header item.
		 */
		override fun createFromParcel(parcel: Parcel): MaterialsItem {
			return MaterialsItem(
				if (parcel.readInt() != 0) DriveFile.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) Link.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) YoutubeVideo.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) Form.createFromParcel(parcel) else null)
		}

		override fun newArray(size: Int): Array<MaterialsItem?> {
			return arrayOfNulls(size)
		}
	}
}
