package com.sylarel.snappy.quizpoll.model.categorymodel

import android.os.Parcel
import android.os.Parcelable

/**
 * The page data's "generalSettings" object, carried with the page to the screen it opens. No field
 * of it is read, so nothing of it is kept or parcelled.
 */
class GeneralSettings : Parcelable {

    /**
     * Writes nothing, and createFromParcel reads nothing. Any field added must be written here and
     * read there in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeneralSettings> {
        override fun createFromParcel(parcel: Parcel): GeneralSettings {
            return GeneralSettings()
        }

        override fun newArray(size: Int): Array<GeneralSettings?> {
            return arrayOfNulls(size)
        }
    }
}
