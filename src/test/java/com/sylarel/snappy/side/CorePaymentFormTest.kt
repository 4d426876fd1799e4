/*
 * Tests the payment screen that shows a gateway page in a WebView and turns the addresses it
 * reaches into a result for the caller. `open` builds the start intent from an order, the
 * gateway's page (an address or inline HTML), the success, cancel and failed paths, and a payment
 * type. `navigate` plays the WebView callbacks for one address and lets two seconds of main-looper
 * time pass. `outcome` then reads back the result code and status extra.
 */
package com.sylarel.snappy.side

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.sylarel.snappy.R
import com.sylarel.snappy.commonpayments.model.CoreGatewayResponse
import com.sylarel.snappy.commonpayments.model.CorePaymentCredentialModel
import com.sylarel.snappy.commonpayments.model.CorePaymentRequest
import com.sylarel.snappy.commonpayments.model.CorePaymentTypeItem
import com.sylarel.snappy.commonpayments.view.CorePaymentHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CorePaymentFormTest {

    /**
     * `page` is either an address or HTML; the payment type defaults to stripe.
     */
    private fun open(page: String, type: String = "stripe"): CorePaymentHomeActivity {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = CorePaymentHomeActivity.newIntent(
            context, CorePaymentRequest("order-42"), null, CoreGatewayResponse(page),
            CorePaymentCredentialModel("/pay/success", "/pay/cancel", "/pay/failed"),
            CorePaymentTypeItem("Card payment", type)
        )
        val activity = Robolectric.buildActivity(CorePaymentHomeActivity::class.java, intent).setup().get()
        // Runs the tasks posted during setup so the page load has happened before the test checks
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun webView(activity: Activity) = activity.findViewById<WebView>(R.id.payment_web_view)

    /** The gateway sends the page to an address; the outcome reaches the caller after the short delay. */
    private fun navigate(activity: Activity, url: String) {
        val view = webView(activity)
        // Calls the client directly, as the WebView would before it loads the address.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url)
        // The WebView then starts the page it was asked to load.
        shadowOf(view).webViewClient.onPageStarted(view, shadowOf(view).lastLoadedUrl, null)
        // Two seconds covers the delay before the outcome is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * The status is null when no result intent was set.
     */
    private fun outcome(activity: Activity): Pair<Int, String?> = shadowOf(activity).resultCode to
        shadowOf(activity).resultIntent?.getStringExtra(CorePaymentHomeActivity.EXTRA_PAYMENT_STATUS)

    @Test
    fun gatewayPageLoadsFromUrlOrInlineHtml() {
        val byUrl = open("https://pay.example.org/checkout?order=42")
        assertEquals("https://pay.example.org/checkout?order=42", shadowOf(webView(byUrl)).lastLoadedUrl)
        assertEquals("Card payment", byUrl.findViewById<TextView>(R.id.header_title_view).text.toString())

        val inline = open("<html><body><form>pay</form></body></html>")
        // Inline HTML is loaded with `loadData`, not as an address.
        assertEquals("<html><body><form>pay</form></body></html>", shadowOf(webView(inline)).lastLoadData.data)
    }

    @Test
    fun gatewayAddressesReportTheirOutcomeToTheCaller() {
        open("https://pay.example.org/checkout").let {
            navigate(it, "https://shop.example.org/pay/success?id=1")
            assertTrue(it.isFinishing)
            // An address containing the success path finishes the screen with RESULT_OK and the
            // success status.
            assertEquals(Activity.RESULT_OK to CorePaymentHomeActivity.PAYMENT_SUCCESS, outcome(it))
        }
        open("https://pay.example.org/checkout").let {
            // Upper-case "PAY/CANCEL" must still match the cancel path, so the match ignores case.
            navigate(it, "https://shop.example.org/PAY/CANCEL")
            assertEquals(Activity.RESULT_CANCELED to CorePaymentHomeActivity.PAYMENT_CANCELLED, outcome(it))
        }
        open("https://pay.example.org/checkout").let {
            navigate(it, "https://shop.example.org/pay/failed")
            assertEquals(Activity.RESULT_CANCELED to CorePaymentHomeActivity.PAYMENT_FAILED, outcome(it))
        }
        open("https://pay.example.org/checkout").let {
            // A "print/?hash" address also counts as a success.
            navigate(it, "https://shop.example.org/print/?hash=abc")
            assertEquals(Activity.RESULT_OK to CorePaymentHomeActivity.PAYMENT_SUCCESS, outcome(it))
        }
        // Razorpay and PayU outcomes come from the start of the loaded page.
        open("https://pay.example.org/checkout", "payu").let {
            navigate(it, "https://shop.example.org/pay/failed")
            assertEquals(Activity.RESULT_CANCELED to CorePaymentHomeActivity.PAYMENT_FAILED, outcome(it))
        }
    }

    @Test
    fun otherAddressesStayOnTheGatewayPage() {
        val activity = open("https://pay.example.org/checkout")
        // This address matches none of the three paths, so it is loaded and the screen stays open.
        navigate(activity, "https://pay.example.org/3ds")
        assertEquals("https://pay.example.org/3ds", shadowOf(webView(activity)).lastLoadedUrl)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun popupWindowOpensInTheNewWindowView() {
        val activity = open("https://pay.example.org/checkout")
        val view = webView(activity)
        // The transport in the message is how the new popup WebView is handed back to the page
        // that opened it.
        val transport = view.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper()), 1, transport)
        // `onCreateWindow` must return true to accept the popup.
        assertTrue(shadowOf(view).webChromeClient!!.onCreateWindow(view, false, true, message))
        val frame = activity.findViewById<FrameLayout>(R.id.new_window_view)
        assertEquals(android.view.View.VISIBLE, frame.visibility)
        assertEquals(1, frame.childCount)
        // The popup WebView must be the one placed in the frame, and the frame must hold nothing
        // else.
        assertTrue(transport.webView === frame.getChildAt(0))
    }
}
