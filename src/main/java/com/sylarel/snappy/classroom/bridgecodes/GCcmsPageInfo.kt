package com.sylarel.snappy.classroom.bridgecodes

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The page data's "cmsPageInfoGogoleclass" object: the HTML of the terms and the privacy policy
 * screens. A missing page is null and those screens show their "not found" text.
 */
data class GCcmsPageInfo(
    @SerializedName("termsAndCondition")
    var termsAndCondition: String? = null,
    @SerializedName("privacyAndPolicy")
    var privacyAndPolicy: String? = null
) : Parcelable {

    /**
     * Reads the terms first and the privacy policy second, matching writeToParcel. readString
     * gives back null for a page that was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(termsAndCondition)
        parcel.writeString(privacyAndPolicy)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives it the static CREATOR field that Parcelable looks up.
     */
    companion object CREATOR : Parcelable.Creator<GCcmsPageInfo> {
        override fun createFromParcel(parcel: Parcel): GCcmsPageInfo {
            return GCcmsPageInfo(parcel)
        }

        override fun newArray(size: Int): Array<GCcmsPageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
