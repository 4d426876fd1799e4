/*
 * Wraps one permission string from the JSON key permission and parcels it as a single string,
 * nested inside Profile's permissions list.
 */
package com.sylarel.snappy.classroom.home.fragment.people.teachermodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PermissionsItem(

	@SerializedName("permission")
	val permission: String? = null
) : Parcelable {
	/**
	 * Reads back the one string writeToParcel wrote, so a null permission comes back as null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(permission)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PermissionsItem> {
		override fun createFromParcel(parcel: Parcel): PermissionsItem {
			return PermissionsItem(parcel)
		}

		override fun newArray(size: Int): Array<PermissionsItem?> {
			return arrayOfNulls(size)
		}
	}
}
