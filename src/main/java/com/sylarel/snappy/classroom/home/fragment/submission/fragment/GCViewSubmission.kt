package com.sylarel.snappy.classroom.home.fragment.submission.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants

/**
 * The in-app viewer for a material, submission or attachment: a WebView that opens the
 * "VIEW_URL" argument and keeps the pages it leads to inside the app.
 */
class GCViewSubmission : GoogleClassroomBaseFragment() {

    private var viewUrl = ""

    companion object {
        fun newInstance(bundle: Bundle): GCViewSubmission {
            val fragment = GCViewSubmission()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves viewUrl empty.
        viewUrl = arguments?.getString(GoogleClassroomAppConstants.VIEW_URL) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gc_fragment_view_submission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page data is set before the page starts loading.
        notifyPageData()
        val webView = view.findViewById<WebView>(R.id.view_web_view)
        // Drive, YouTube and Forms pages need JavaScript.
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links in this WebView instead of handing them to an
        // external browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(viewUrl)
    }

    /**
     * The navigation view stays hidden while the viewer is open.
     */
    override fun isNavigationViewVisible(): Boolean = false
}
