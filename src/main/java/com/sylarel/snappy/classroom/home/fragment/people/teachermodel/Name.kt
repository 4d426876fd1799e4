/*
 * Holds a person's name as Gson reads it from the JSON keys givenName, familyName and fullName,
 * and flattens it into a Parcel as three strings so it can travel inside a parceled Profile.
 */
package com.sylarel.snappy.classroom.home.fragment.people.teachermodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Name(

	@SerializedName("givenName")
	val givenName: String? = null,

	@SerializedName("familyName")
	val familyName: String? = null,

	@SerializedName("fullName")
	val fullName: String? = null
) : Parcelable {
	/**
	 * Reads the three strings in the same order writeToParcel writes them, so reordering either
	 * side swaps the fields.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(givenName)
		parcel.writeString(familyName)
		parcel.writeString(fullName)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Name> {
		override fun createFromParcel(parcel: Parcel): Name {
			return Name(parcel)
		}

		override fun newArray(size: Int): Array<Name?> {
			return arrayOfNulls(size)
		}
	}
}
