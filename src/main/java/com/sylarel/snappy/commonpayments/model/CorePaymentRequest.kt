package com.sylarel.snappy.commonpayments.model

import android.os.Parcel
import android.os.Parcelable

/** The order being paid; the form hands its id to the gateway page's ce_paymentCallBack. */
class CorePaymentRequest(var orderId: String? = null) : Parcelable {

    /**
     * This reads back the one string writeToParcel writes. A null orderId stays null, and a
     * missing extra gives the host a default request.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CorePaymentRequest> {
        override fun createFromParcel(parcel: Parcel): CorePaymentRequest = CorePaymentRequest(parcel)

        override fun newArray(size: Int): Array<CorePaymentRequest?> = arrayOfNulls(size)
    }
}
