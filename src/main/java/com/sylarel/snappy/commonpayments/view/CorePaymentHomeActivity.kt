/*
 * Payment host: callers build its intent with newIntent, and onCreate inflates the header, binds
 * the style and adds the form fragment. The form then drives the header through hideBackButton,
 * startLoading and stopLoading, and ends the flow through the three mark methods. Back presses go
 * first to the screen in the container, then to the default handling.
 */
package com.sylarel.snappy.commonpayments.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sylarel.snappy.R
import com.sylarel.snappy.commonpayments.fragment.CorePaymentBaseFragment
import com.sylarel.snappy.commonpayments.fragment.payment.view.CorePaymentFormFragment
import com.sylarel.snappy.commonpayments.model.CoreGatewayResponse
import com.sylarel.snappy.commonpayments.model.CorePaymentCredentialModel
import com.sylarel.snappy.commonpayments.model.CorePaymentRequest
import com.sylarel.snappy.commonpayments.model.CorePaymentStyle
import com.sylarel.snappy.commonpayments.model.CorePaymentTypeItem
import com.sylarel.snappy.databinding.CorePaymentHomeActivityBinding

/**
 * Hosts the payment form (the gateway's page) under a header with the payment's name, and reports
 * the outcome to its caller: RESULT_OK with EXTRA_PAYMENT_STATUS "success", or RESULT_CANCELED
 * with "failed" or "cancelled"; EXTRA_PAYMENT_TYPE carries the payment method. Leaving with back
 * gives RESULT_CANCELED without data.
 */
class CorePaymentHomeActivity : AppCompatActivity() {

    /**
     * Set in onCreate and null before it. Fragments reach it through homeActivity(), and only this
     * class assigns it.
     */
    var binding: CorePaymentHomeActivityBinding? = null
        private set

    /**
     * Read from the intent on first use. If the extra is missing, the request is an empty one, so
     * orderId reads null.
     */
    val corePaymentRequest: CorePaymentRequest by lazy {
        intent.getParcelableExtra<CorePaymentRequest>(EXTRA_PAYMENT_REQUEST) ?: CorePaymentRequest()
    }

    /**
     * May be null; the header binding then receives null.
     */
    val corePaymentStyle: CorePaymentStyle? by lazy {
        intent.getParcelableExtra<CorePaymentStyle>(EXTRA_PAYMENT_STYLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val homeBinding = CorePaymentHomeActivityBinding.inflate(layoutInflater, null, false)
        binding = homeBinding
        setContentView(homeBinding.root)
        homeBinding.setCorePaymentStyle(corePaymentStyle)
        // The header button routes through onBackPressed, so it follows the same screen-first rule
        // as system back.
        homeBinding.backButton.setOnClickListener { onBackPressed() }
        // On recreation the FragmentManager restores the form itself; adding it again would stack
        // a second form.
        if (savedInstanceState == null) {
            // All three extras are required. An intent lacking one throws NullPointerException
            // here; newIntent puts all three.
            supportFragmentManager.beginTransaction().replace(
                R.id.payment_container,
                CorePaymentFormFragment.newInstance(
                    intent.getParcelableExtra<CoreGatewayResponse>(EXTRA_GATEWAY_RESPONSE)!!,
                    intent.getParcelableExtra<CorePaymentCredentialModel>(EXTRA_GATEWAY_INFO)!!,
                    intent.getParcelableExtra<CorePaymentTypeItem>(EXTRA_PAYMENT_TYPE)!!
                )
            ).commit()
        }
    }

    fun hideBackButton() {
        binding?.backButton?.visibility = View.GONE
    }

    fun startLoading() {
        binding?.loader?.visibility = View.VISIBLE
    }

    fun stopLoading() {
        binding?.loader?.visibility = View.GONE
    }

    /**
     * Only success returns RESULT_OK.
     */
    fun markPaymentSuccess(paymentType: CorePaymentTypeItem?) =
        finishWithOutcome(Activity.RESULT_OK, PAYMENT_SUCCESS, paymentType)

    fun markPaymentFailed(paymentType: CorePaymentTypeItem?) =
        finishWithOutcome(Activity.RESULT_CANCELED, PAYMENT_FAILED, paymentType)

    fun markPaymentCancelled(paymentType: CorePaymentTypeItem?) =
        finishWithOutcome(Activity.RESULT_CANCELED, PAYMENT_CANCELLED, paymentType)

    /**
     * The payment type is put even when null. setResult runs before finish so the caller receives
     * this result.
     */
    private fun finishWithOutcome(resultCode: Int, status: String, paymentType: CorePaymentTypeItem?) {
        setResult(resultCode, Intent().putExtra(EXTRA_PAYMENT_STATUS, status).putExtra(EXTRA_PAYMENT_TYPE, paymentType))
        finish()
    }

    override fun onBackPressed() {
        val screen = supportFragmentManager.findFragmentById(R.id.payment_container) as? CorePaymentBaseFragment
        // A null screen and a screen returning false both fall through to the default handling.
        if (screen?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    /**
     * These keys are shared with callers, which read the outcome from EXTRA_PAYMENT_STATUS as one
     * of the three status strings.
     */
    companion object {
        const val EXTRA_PAYMENT_REQUEST = "core_payment_request"
        const val EXTRA_PAYMENT_STYLE = "core_payment_style"
        const val EXTRA_GATEWAY_RESPONSE = "core_gateway_response"
        const val EXTRA_GATEWAY_INFO = "core_gateway_info"
        const val EXTRA_PAYMENT_TYPE = "core_payment_type"
        const val EXTRA_PAYMENT_STATUS = "core_payment_status"
        const val PAYMENT_SUCCESS = "success"
        const val PAYMENT_FAILED = "failed"
        const val PAYMENT_CANCELLED = "cancelled"

        /** Opens the gateway page for the order; start it for a result. */
        fun newIntent(
            context: Context,
            request: CorePaymentRequest,
            style: CorePaymentStyle?,
            gatewayResponse: CoreGatewayResponse,
            gatewayInfo: CorePaymentCredentialModel,
            paymentType: CorePaymentTypeItem
        ): Intent = Intent(context, CorePaymentHomeActivity::class.java)
            .putExtra(EXTRA_PAYMENT_REQUEST, request)
            .putExtra(EXTRA_PAYMENT_STYLE, style)
            .putExtra(EXTRA_GATEWAY_RESPONSE, gatewayResponse)
            .putExtra(EXTRA_GATEWAY_INFO, gatewayInfo)
            .putExtra(EXTRA_PAYMENT_TYPE, paymentType)
    }
}
