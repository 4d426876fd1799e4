package com.sylarel.snappy.commonpayments.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The gateway's return addresses. The payment form reports success, cancel or failure when the
 * gateway page navigates to a URL containing one of them.
 */
class CorePaymentCredentialModel(
    var successUrl: String? = null,
    var cancelUrl: String? = null,
    var failedUrl: String? = null
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them: success, cancel, failed. Changing
     * one side alone swaps the addresses.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    /** Null when unset or blank: a blank address would be contained in every URL. */
    fun provideSuccessUrl(): String? = successUrl?.takeIf { it.isNotBlank() }

    fun provideCancelUrl(): String? = cancelUrl?.takeIf { it.isNotBlank() }

    fun provideFailedUrl(): String? = failedUrl?.takeIf { it.isNotBlank() }

    /**
     * The raw fields are written, blanks included. The provide getters apply the blank rule after
     * reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(successUrl)
        parcel.writeString(cancelUrl)
        parcel.writeString(failedUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CorePaymentCredentialModel> {
        override fun createFromParcel(parcel: Parcel): CorePaymentCredentialModel = CorePaymentCredentialModel(parcel)

        override fun newArray(size: Int): Array<CorePaymentCredentialModel?> = arrayOfNulls(size)
    }
}
