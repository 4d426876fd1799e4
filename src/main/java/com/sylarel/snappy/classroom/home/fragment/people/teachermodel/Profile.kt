/*
 * Carries one teacher's profile as Gson fills it from JSON, and writes it to a Parcel in a fixed
 * field order that the Parcel constructor reads back. The list, the nested Name and the Boolean
 * each get an int flag first, and list entries get one flag each, so reader and writer must change
 * together or every later read shifts.
 */
package com.sylarel.snappy.classroom.home.fragment.people.teachermodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Profile(

	@SerializedName("photoUrl")
	val photoUrl: String? = null,

	@SerializedName("emailAddress")
	val emailAddress: String? = null,

	@SerializedName("permissions")
	val permissions: List<PermissionsItem?>? = null,

	@SerializedName("name")
	val name: Name? = null,

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("verifiedTeacher")
	val verifiedTeacher: Boolean? = null
) : Parcelable {
	/**
	 * Argument order mirrors writeToParcel: two strings, the flagged permissions list, the flagged
	 * Name, id, then the flagged Boolean.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		readPermissions(parcel),
		if (parcel.readInt() != 0) Name.CREATOR.createFromParcel(parcel) else null,
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
	}

	// Nullable values are preceded by a flag: 1 = present, 0 = null
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(photoUrl)
		parcel.writeString(emailAddress)
		if (permissions != null) {
			parcel.writeInt(1)
			parcel.writeInt(permissions.size)
			for (item in permissions) {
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
		if (name != null) {
			parcel.writeInt(1)
			name.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		if (verifiedTeacher != null) {
			parcel.writeInt(1)
			// For example, false is written as 1 then 0, and null as a lone 0.
			parcel.writeInt(if (verifiedTeacher) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Profile> {
		override fun createFromParcel(parcel: Parcel): Profile {
			return Profile(parcel)
		}

		override fun newArray(size: Int): Array<Profile?> {
			return arrayOfNulls(size)
		}

		/**
		 * Example: the list [item, null] arrives as 1, 2, 1, the item's string, 0, and comes back
		 * with the null entry kept in its place.
		 */
		private fun readPermissions(parcel: Parcel): List<PermissionsItem?>? {
			if (parcel.readInt() == 0) {
				return null
			}
			var size = parcel.readInt()
			val list = ArrayList<PermissionsItem?>(size)
			while (size != 0) {
				list.add(if (parcel.readInt() != 0) PermissionsItem.CREATOR.createFromParcel(parcel) else null)
				size--
			}
			return list
		}
	}
}
