/*
 * Carries one course work between screens as a Parcelable. writeToParcel and createFromParcel walk
 * the fields in the same order, so a field added on one side must be added to the other at the
 * same spot. Nested due date, due time and materials are written through their own parcel code.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A Classroom CourseWork. dueDate and dueTime are GMT; maxPoints is absent for ungraded work.
 */
data class CourseWorkItem(

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("courseId")
	val courseId: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("workType")
	val workType: String? = null,

	@SerializedName("dueDate")
	val dueDate: DueDate? = null,

	@SerializedName("dueTime")
	val dueTime: DueTime? = null,

	@SerializedName("maxPoints")
	val maxPoints: Number? = null,

	@SerializedName("materials")
	val materials: List<MaterialsItem>? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	// Nested objects and the list are preceded by a 1/0 marker telling whether they are present.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Strings come first, in constructor order, matching the first five readString calls.
		parcel.writeString(id)
		parcel.writeString(courseId)
		parcel.writeString(title)
		parcel.writeString(description)
		parcel.writeString(workType)
		// Read back by the readInt check that comes ahead of DueDate.createFromParcel.
		if (dueDate != null) {
			parcel.writeInt(1)
			dueDate.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (dueTime != null) {
			parcel.writeInt(1)
			dueTime.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		// writeValue records the value's type along with it, so null and the number's kind
		// survive. readValue with the Number class loader reverses it.
		parcel.writeValue(maxPoints)
		if (materials != null) {
			parcel.writeInt(1)
			// Paired with createTypedArrayList(MaterialsItem.CREATOR) on the read side.
			parcel.writeTypedList(materials)
		} else {
			parcel.writeInt(0)
		}
	}

	/**
	 * A companion object named CREATOR gives the class the static CREATOR field that Android looks
	 * up when unparcelling.
	 */
	companion object CREATOR : Parcelable.Creator<CourseWorkItem> {
		override fun createFromParcel(parcel: Parcel): CourseWorkItem {
			// Reads in write order. Each marker readInt consumes the int written before that
			// object, and a 0 yields null.
			return CourseWorkItem(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) DueDate.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) DueTime.createFromParcel(parcel) else null,
				parcel.readValue(Number::class.java.classLoader) as Number?,
				if (parcel.readInt() != 0) parcel.createTypedArrayList(MaterialsItem.CREATOR) else null)
		}

		override fun newArray(size: Int): Array<CourseWorkItem?> {
			return arrayOfNulls(size)
		}
	}
}
