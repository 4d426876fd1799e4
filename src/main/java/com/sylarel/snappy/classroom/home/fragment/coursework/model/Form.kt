/*
 * A form reference that can travel in a Parcel, written and read as formUrl then title.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Google Forms material or attachment: rows show the title, a tap opens formUrl.
 */
data class Form(

	@SerializedName("formUrl")
	val formUrl: String? = null,

	@SerializedName("title")
	val title: String? = null
) : Parcelable {

	/**
	 * Reads in the order writeToParcel writes; swapping either side would exchange the url and the
	 * title.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(formUrl)
		parcel.writeString(title)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Form> {
		override fun createFromParcel(parcel: Parcel): Form {
			return Form(parcel)
		}

		override fun newArray(size: Int): Array<Form?> {
			return arrayOfNulls(size)
		}
	}
}
