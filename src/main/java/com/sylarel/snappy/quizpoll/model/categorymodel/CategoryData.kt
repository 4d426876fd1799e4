package com.sylarel.snappy.quizpoll.model.categorymodel

import android.os.Parcel
import android.os.Parcelable

/**
 * The page data's "categoryData" object, carried with the page to the screen it opens. No field
 * of it is read, so nothing of it is kept or parcelled.
 */
class CategoryData : Parcelable {

    /**
     * Writes nothing, and createFromParcel reads nothing. Any field added must be written here and
     * read there in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryData> {
        override fun createFromParcel(parcel: Parcel): CategoryData {
            return CategoryData()
        }

        override fun newArray(size: Int): Array<CategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
