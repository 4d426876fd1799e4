package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One class for both Classroom Drive shapes: a material's SharedDriveFile ({driveFile, shareMode},
 * the file nested in driveFile) and an attachment's DriveFile ({id, title, alternateLink,
 * thumbnailUrl}, flat). mimeType and iconName are filled in by the app from a Drive lookup or an
 * upload reply; webViewLink is Drive's own link to the file.
 */
data class DriveFile(

	@SerializedName("driveFile")
	val driveFile: DriveFile? = null,

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("alternateLink")
	val alternateLink: String? = null,

	@SerializedName("thumbnailUrl")
	val thumbnailUrl: String? = null,

	@SerializedName("shareMode")
	val shareMode: String? = null,

	var iconName: String? = null,

	@SerializedName("mimeType")
	var mimeType: String? = null,

	@SerializedName("webViewLink")
	val webViewLink: String? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	// The nested file is preceded by a 1/0 marker telling whether it is present.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The nested file uses this same format, so parcelling recurses one level for the material
		// shape.
		if (driveFile != null) {
			parcel.writeInt(1)
			driveFile.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		parcel.writeString(title)
		parcel.writeString(alternateLink)
		parcel.writeString(thumbnailUrl)
		parcel.writeString(shareMode)
		// iconName and mimeType are vars set by the app, so they are parcelled too and survive
		// being passed between screens.
		parcel.writeString(iconName)
		parcel.writeString(mimeType)
		parcel.writeString(webViewLink)
	}

	companion object CREATOR : Parcelable.Creator<DriveFile> {
		override fun createFromParcel(parcel: Parcel): DriveFile {
			// The arguments follow the write order: the marker and nested file first, then eight
			// strings.
			return DriveFile(
				if (parcel.readInt() != 0) {
					// Recursion into this same CREATOR reads the nested file.
					createFromParcel(parcel)
				} else {
					null
				},
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString())
		}

		override fun newArray(size: Int): Array<DriveFile?> {
			return arrayOfNulls(size)
		}
	}
}
