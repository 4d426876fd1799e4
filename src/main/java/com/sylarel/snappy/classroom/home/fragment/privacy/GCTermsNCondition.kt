/*
 * Shows a course's terms and conditions in a fragment. After the view is inflated, onViewCreated
 * styles the binding from the page response. If the trimmed terms text is empty or null, it shows
 * a not-found error. Otherwise it reveals the web container and renders the terms as HTML in a
 * WebView, with a JavaScript bridge, a font script and an asset stylesheet.
 */
package com.sylarel.snappy.classroom.home.fragment.privacy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.appsheet.extensions.getDeeplinkHtml
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants
import com.sylarel.snappy.databinding.GCTnCBinding
import com.sylarel.snappy.quizpoll.view.activity.WebAppClass
import com.sylarel.snappy.utils.getColor

class GCTermsNCondition : GoogleClassroomBaseFragment() {
    private var url: String? = ""
    var binding: GCTnCBinding? = null
    /**
     * Resolved lazily on first use, which is onViewCreated or getScreenTitle, not at construction.
     */
    private val pageResponse by lazy { basePageResponse() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString(GoogleClassroomAppConstants.VIEW_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        binding = GCTnCBinding.inflate(inflater, container, false)
        return binding?.root
    }

    companion object {
        fun newInstance(): GCTermsNCondition {
            return GCTermsNCondition()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notifyPageData()
        binding?.base = pageResponse
        binding?.pageBgColor = pageResponse.provideStyle.providePageBgColor.getColor()
        binding?.errorTextColor = pageResponse.provideStyle.provideErrorColor.getColor()
        binding?.loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
        binding?.pgBgColor = pageResponse.provideStyle.provideProgressBgColor.getColor()

        // Trimming sends whitespace-only terms, for example "   ", to the error branch, though the
        // else branch passes the untrimmed original to the WebView.
        val termsText = pageResponse.provideGCcmsPageInfo.termsAndCondition?.trim()
        if (TextUtils.isEmpty(termsText)){
            binding?.isError = true
            binding?.errorView?.mErrorTextIcon?.error404()
            binding?.error = pageResponse.provideLanguage.provideNoTncFound
        }else{
            binding?.tncWebContainer?.visibility = View.VISIBLE
            binding?.textTermsCondition?.let {
                enableWebViewSettings(it,
                    pageResponse.provideGCcmsPageInfo.termsAndCondition?:"")
            }
        }
        // Forces the binding values set above onto the views now instead of on the next frame.
        binding?.executePendingBindings()
    }


    override fun getScreenTitle(): String? {
        return pageResponse.provideLanguage.provideDrawerTNC
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun enableWebViewSettings(webView: WebView, str: String) {
        webView.settings.javaScriptEnabled = true
        // The bridge, visible to page scripts as window.Android, is added only while
        // homeActivity() returns an activity; otherwise the page runs without it.
        homeActivity()?.let {
            webView.addJavascriptInterface(
                WebAppClass(
                    it,
                    GoogleClassroomAppConstants.AppData.pageId ?: ""
                ), "Android")
        }

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Maps RTL configurations to right-aligned body text and all others to left-aligned text.
        val layoutDirection: String =
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                "right"
            } else {
                "left"
            }
        if (str.length > 0) {

            var fontFamilies = ""
            // With a page font set, all three families use it; with none, each role gets its own
            // default.
            val contentFamily = if (pageResponse.provideStyle.providePageFont != null) "${pageResponse.provideStyle.providePageFont}" else "cp-roboto"
            val headingFamily = if (pageResponse.provideStyle.providePageFont != null) "${pageResponse.provideStyle.providePageFont}" else "head-roboto"
            val navFamily = if (pageResponse.provideStyle.providePageFont != null) "${pageResponse.provideStyle.providePageFont}" else "nav-roboto"
            // Kotlin treats a $ not followed by a name as literal, so with no page font this
            // yields cp-roboto$$head-roboto$$nav-roboto for callFont.
            fontFamilies = "$contentFamily$$$headingFamily$$$navFamily"

          val  header =
                "<html> <head><script type=\"text/javascript\" src=\"font1.js\"></script>\n" +
                        "<script>callFont('"+fontFamilies +"')" +
                        "</script>\n" +
                        "<link href=\"\" rel=\"stylesheet\" id=\"googleFonts\"/>\n" +"<style id=\"googleCss\">"+
                        "</style>" +
                        " </head>" + "<body class=\"" + "${pageResponse.provideStyle.providePageFont ?: "cp-roboto"} " + "${pageResponse.provideStyle.provideContentTextSize?: "mediumContent"}"+ "\" style = color:" + "${pageResponse.provideStyle.provideContentTextColor ?: "#000000"}" + ";text-align:" + layoutDirection + ">" + "" + "<link rel=\"stylesheet\" href=\"www/css/newUiCSS.css\">"
          // When the style has no content entry, the WebView is given an empty document instead of
          // the terms.
          val  content = if (pageResponse.provideStyle.provideContent == null) "" else "$header <div>${str.getDeeplinkHtml()}</div></body> </html>"
                webView.loadDataWithBaseURL(
                "file:///android_asset/",
                content,
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    override fun isNavigationViewVisible(): Boolean {
        return true
    }

    /**
     * Fixed value of 25 handed to the base fragment through this override.
     */
    override fun provideTitleLength(): Int {
        return 25
    }
}
