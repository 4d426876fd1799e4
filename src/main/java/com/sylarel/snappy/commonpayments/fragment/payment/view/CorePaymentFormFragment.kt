/*
 * Shows a payment gateway page in a WebView and turns the addresses it navigates to into a
 * success, cancel or failure report for the home activity. newInstance packs the gateway response,
 * credentials and payment type into arguments, and onViewCreated reads them back and loads the
 * gateway content. Navigation is watched by one shared WebViewClient: onPageStarted handles the
 * "razorpay", "payu" and "payu_money" types, and shouldOverrideUrlLoading handles every other
 * type. A page that opens a new window gets a second WebView inside newWindowView, and that
 * WebView uses the same client, so outcomes reached inside a pop-up are reported too.
 */
package com.sylarel.snappy.commonpayments.fragment.payment.view

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.sylarel.snappy.appsheet.di.ui.extensions.coreComponent
import com.sylarel.snappy.appsheet.extensions.runUIWithDelay
import com.sylarel.snappy.commonpayments.fragment.CorePaymentBaseFragment
import com.sylarel.snappy.commonpayments.fragment.payment.di.CorePaymentFormFragmentModule
import com.sylarel.snappy.commonpayments.fragment.payment.di.DaggerCorePaymentFormFragmentComponent
import com.sylarel.snappy.commonpayments.fragment.payment.viewmodel.CorePaymentFormVM
import com.sylarel.snappy.commonpayments.model.CoreGatewayResponse
import com.sylarel.snappy.commonpayments.model.CorePaymentCredentialModel
import com.sylarel.snappy.commonpayments.model.CorePaymentTypeItem
import com.sylarel.snappy.commonpayments.view.CorePaymentHomeActivity
import com.sylarel.snappy.databinding.CorePaymentFormFragmentBinding

import javax.inject.Inject

class CorePaymentFormFragment : CorePaymentBaseFragment() {

    @Inject
    lateinit var formViewModel: CorePaymentFormVM

    /**
     * Set in onCreateView; every access goes through ?. so a call made before the view exists does
     * nothing.
     */
    private var binding: CorePaymentFormFragmentBinding? = null

    /**
     * These three stay null until onViewCreated reads them from the arguments.
     */
    private var paymentGatewayResponse: CoreGatewayResponse? = null
    private var gatewayInfo: CorePaymentCredentialModel? = null
    private var corePaymentType: CorePaymentTypeItem? = null

    /**
     * The keys must match between newInstance and the reads in onViewCreated, or the reads return
     * null.
     */
    companion object Factory {
        const val GATEWAY_RESPONSE_KEY = "gateway_response"
        const val GATEWAY_INFO_KEY = "gateway_info"
        const val GATEWAY_CORE_RESPONSE = "gateway_core_info"

        fun newInstance(
            paymentGatewayResponse: CoreGatewayResponse,
            gatewayInfo: CorePaymentCredentialModel,
            corePaymentType: CorePaymentTypeItem
        ): CorePaymentFormFragment {
            return CorePaymentFormFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable(GATEWAY_RESPONSE_KEY, paymentGatewayResponse)
                    putParcelable(GATEWAY_INFO_KEY, gatewayInfo)
                    putParcelable(GATEWAY_CORE_RESPONSE, corePaymentType)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach, so formViewModel is set before onCreateView and
        // onViewCreated run.
        DaggerCorePaymentFormFragmentComponent.builder().coreComponent(coreComponent())
            .corePaymentFormFragmentModule(CorePaymentFormFragmentModule(this))
            .build().inject(this)
    }

    /**
     * Returns null until onViewCreated has read corePaymentType from the arguments.
     */
    override fun provideScreenTitle(): String? = corePaymentType?.paymentName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CorePaymentFormFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        homeActivity()?.hideBackButton()

        binding?.corePaymentStyle = corePaymentStyle
        paymentGatewayResponse = arguments?.getParcelable(GATEWAY_RESPONSE_KEY)
        gatewayInfo = arguments?.getParcelable(GATEWAY_INFO_KEY)
        corePaymentType = arguments?.getParcelable(GATEWAY_CORE_RESPONSE)
        homeActivity()?.binding?.headerTitle = corePaymentType?.paymentName

        binding?.paymentWebView?.webViewClient = paymentWebClient
        // Pop-ups are only requested because multiple windows and automatic JavaScript windows are
        // enabled below; returning true tells the WebView this code supplies the new window
        // through resultMsg.
        binding?.paymentWebView?.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                if (resultMsg != null) {
                    createNewWindowPopUp(resultMsg)
                    return true
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }
        }

        binding?.paymentWebView?.apply {
            settings?.let {

                it.javaScriptEnabled = true
                it.domStorageEnabled = true
                it.loadWithOverviewMode = true
                it.useWideViewPort = true
                // No cache, so each gateway page is fetched fresh rather than served from an
                // earlier attempt.
                it.cacheMode = WebSettings.LOAD_NO_CACHE
                it.setSupportMultipleWindows(true)
                it.javaScriptCanOpenWindowsAutomatically = true
                it.builtInZoomControls = true
                it.setSupportZoom(true)
                // Scale 1 is the smallest value and gets clamped, so together with overview mode
                // and wide viewport the page starts zoomed out to fit the width.
                setInitialScale(1)
                requestFocus()
                requestFocusFromTouch()

            }
            if (URLUtil.isValidUrl(paymentGatewayResponse?.htmlData)) {
                paymentGatewayResponse?.htmlData?.let { loadUrl(it) }
            } else {
                paymentGatewayResponse?.htmlData?.let {
                    this.loadData(
                        it,
                        "text/html",
                        "UTF-8"
                    )
                }
            }
        }
    }

    /**
     * Gives the pop-up the same settings as the main view, then clears newWindowView before adding
     * it, so only one pop-up is shown at a time. transport.webView must be set before
     * sendToTarget, because the message hands that WebView back to the page that opened the
     * window.
     */
    private fun createNewWindowPopUp(resultMsg: Message): WebView {
        val newWebView = WebView(requireContext())

        //create WebSetting
        newWebView.settings?.let {
            it.javaScriptEnabled = true
            it.domStorageEnabled = true
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.setSupportMultipleWindows(true)
            it.javaScriptCanOpenWindowsAutomatically = true
            it.builtInZoomControls = true
            it.setSupportZoom(true)
            newWebView.setInitialScale(1)
            newWebView.requestFocus()
            newWebView.requestFocusFromTouch()


        }
        newWebView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding?.newWindowView?.visibility = View.VISIBLE
        binding?.newWindowView?.removeAllViews()
        binding?.newWindowView?.addView(newWebView)
        newWebView.webViewClient = paymentWebClient

        //create MessageTransport to send newWebView
        val transport: WebView.WebViewTransport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView

        //resultMsg to getTarget
        resultMsg.sendToTarget()
        return newWebView
    }

    /**
     * Shared by the main WebView and every pop-up, so outcome detection behaves the same in both.
     */
    private val paymentWebClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            homeActivity()?.startLoading()
            // Matching is a case-insensitive substring test, checked in order: a URL that contains
            // both the success and the cancel address counts as success.
            when (corePaymentType?.paymentType) {
                "razorpay", "payu", "payu_money" -> {
                    url?.let {
                        val successUrl = gatewayInfo?.provideSuccessUrl() ?: "blaaaaaaa"
                        val cancelUrl = gatewayInfo?.provideCancelUrl() ?: "blaaaaaaa"
                        val failedUrl = gatewayInfo?.provideFailedUrl() ?: "blaaaaaaa"
                        when {
                            it.contains(successUrl, true) -> {
                                onPaymentSuccess()
                            }
                            it.contains(cancelUrl, true) -> {
                                onPaymentCancelled()
                            }
                            it.contains(failedUrl, true) -> {
                                onPaymentFailed()
                            }
                            // An address containing "/print/?hash" also counts as success: the
                            // page's ce_paymentCallBack is run with the order id first, then
                            // success is reported.
                            it.contains("/print/?hash", true) -> {
                                view?.loadUrl(
                                    "javascript:ce_paymentCallBack('Success','" + corePaymentRequest.orderId + "');"
                                )
                                onPaymentSuccess()
                            }
                        }
                    }
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            homeActivity()?.stopLoading()
        }

        // For the three types handled in onPageStarted, the first branch matches and does nothing,
        // so each outcome is reported by only one callback. Every other type uses the same ordered
        // substring checks.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val successUrl = gatewayInfo?.provideSuccessUrl() ?: "blaaaaaaa"
            val cancelUrl = gatewayInfo?.provideCancelUrl() ?: "blaaaaaaa"
            val failedUrl = gatewayInfo?.provideFailedUrl() ?: "blaaaaaaa"
            when {
                // onPageStarted handles these types when the address below is loaded.
                corePaymentType?.paymentType in listOf("razorpay", "payu", "payu_money") -> {}
                url.contains(successUrl, true) -> {
                    onPaymentSuccess()
                }
                url.contains(cancelUrl, true) -> {
                    onPaymentCancelled()
                }
                url.contains(failedUrl, true) -> {
                    onPaymentFailed()
                }
                url.contains("/print/?hash", true) -> {
                    view.loadUrl(
                        "javascript:ce_paymentCallBack('Success','" + corePaymentRequest.orderId + "');"
                    )
                    onPaymentSuccess()
                }
            }
            // Whatever matched, the URL is loaded in this same WebView and true is returned, so no
            // navigation leaves the app.
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            when (error?.primaryError) {
                SslError.SSL_UNTRUSTED -> {
                }
                SslError.SSL_EXPIRED -> {
                }
                SslError.SSL_IDMISMATCH -> {
                }
                SslError.SSL_NOTYETVALID -> {
                }
            }
            // Every SSL error, of any kind, cancels the load; the branches above change nothing.
            handler?.cancel() // Do not continue loading the page
        }
    }

    /**
     * The progress overlay covers the page at once, and the home activity is told only after
     * runUIWithDelay. The three outcome methods differ only in which mark method they call.
     */
    private fun onPaymentSuccess() {
        binding?.progressBarLayout?.visibility = View.VISIBLE
        homeActivity()?.runUIWithDelay(Runnable {
            homeActivity()?.markPaymentSuccess(corePaymentType)
        })
    }

    private fun onPaymentFailed() {
        binding?.progressBarLayout?.visibility = View.VISIBLE
        homeActivity()?.runUIWithDelay(Runnable {
            homeActivity()?.markPaymentFailed(corePaymentType)
        })
    }

    private fun onPaymentCancelled() {
        binding?.progressBarLayout?.visibility = View.VISIBLE
        homeActivity()?.runUIWithDelay(Runnable {
            homeActivity()?.markPaymentCancelled(corePaymentType)
        })
    }

    /**
     * Always returns false; the back button is already hidden in onViewCreated.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
