/*
 * Parcelable holder for the gateway page. It travels in the payment activity's intent to the form
 * fragment.
 */
package com.sylarel.snappy.commonpayments.model

import android.os.Parcel
import android.os.Parcelable

/** The payment gateway's page: an http(s) URL to open, or inline HTML. */
class CoreGatewayResponse(var htmlData: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    /**
     * The single field is written here and read back by the Parcel constructor; both must change
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(htmlData)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CoreGatewayResponse> {
        override fun createFromParcel(parcel: Parcel): CoreGatewayResponse = CoreGatewayResponse(parcel)

        override fun newArray(size: Int): Array<CoreGatewayResponse?> = arrayOfNulls(size)
    }
}
