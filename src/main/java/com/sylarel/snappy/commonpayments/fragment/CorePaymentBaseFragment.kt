package com.sylarel.snappy.commonpayments.fragment

import androidx.fragment.app.Fragment
import com.sylarel.snappy.commonpayments.model.CorePaymentRequest
import com.sylarel.snappy.commonpayments.model.CorePaymentStyle
import com.sylarel.snappy.commonpayments.view.CorePaymentHomeActivity

/** A screen of the payment flow, hosted by CorePaymentHomeActivity. */
abstract class CorePaymentBaseFragment : Fragment() {

    /** The header title while this screen shows; null leaves the header as it is. */
    abstract fun provideScreenTitle(): String?

    /** Back was pressed: true when the screen handled it, false to let the host close the flow. */
    abstract fun onBackPressed(): Boolean

    /**
     * This is null when detached or when hosted by another activity, and the getters below then
     * fall back.
     */
    fun homeActivity(): CorePaymentHomeActivity? = activity as? CorePaymentHomeActivity

    /** The host's colours. */
    val corePaymentStyle: CorePaymentStyle?
        get() = homeActivity()?.corePaymentStyle

    /** The order being paid, as the host was started with. */
    val corePaymentRequest: CorePaymentRequest
        get() = homeActivity()?.corePaymentRequest ?: CorePaymentRequest()

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so coming back to a screen restores its title. A null
        // binding skips it.
        provideScreenTitle()?.let { homeActivity()?.binding?.headerTitle = it }
    }
}
