package com.sylarel.snappy.commonpayments.model

import android.os.Parcel
import android.os.Parcelable

/** The payment method chosen: its display name (the form's title) and its gateway type, e.g. "payu". */
class CorePaymentTypeItem(
    var paymentName: String? = null,
    var paymentType: String? = null
) : Parcelable {

    /**
     * The name comes first, then the type, matching writeToParcel. Swapping one side alone would
     * show the gateway type as the title.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentName)
        parcel.writeString(paymentType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CorePaymentTypeItem> {
        override fun createFromParcel(parcel: Parcel): CorePaymentTypeItem = CorePaymentTypeItem(parcel)

        override fun newArray(size: Int): Array<CorePaymentTypeItem?> = arrayOfNulls(size)
    }
}
