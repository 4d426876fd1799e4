package com.sylarel.snappy.quizpoll.view.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface

/**
 * The "Android" JavaScript bridge of the app's HTML pages: links made by getDeeplinkHtml() call
 * openDeeplink. pageId names the page the HTML belongs to.
 */
class WebAppClass(private val activity: Activity, pageId: String) {

    /** Opens the link with the app that handles it; a link no app handles is ignored. */
    @JavascriptInterface
    fun openDeeplink(url: String) {
        // JavascriptInterface methods are called on a WebView background thread, so the activity
        // is started on the UI thread.
        activity.runOnUiThread {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
