/*
 * Parcelable colour set carried in the payment activity's intent and bound into its header layout.
 */
package com.sylarel.snappy.commonpayments.model

import android.os.Parcel
import android.os.Parcelable

/** Colours ("#rrggbb") of the payment screens: the header bar and its texts, and the page. */
class CorePaymentStyle(
    var headerBgColor: String? = null,
    var headerTextColor: String? = null,
    var pageBgColor: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    /**
     * The order here is header background, header text, then page. The Parcel constructor reads
     * the values by position in that same order, so adding or reordering a field means changing
     * both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerBgColor)
        parcel.writeString(headerTextColor)
        parcel.writeString(pageBgColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CorePaymentStyle> {
        override fun createFromParcel(parcel: Parcel): CorePaymentStyle = CorePaymentStyle(parcel)

        override fun newArray(size: Int): Array<CorePaymentStyle?> = arrayOfNulls(size)
    }
}
