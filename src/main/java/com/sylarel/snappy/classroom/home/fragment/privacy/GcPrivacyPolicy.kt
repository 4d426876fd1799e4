package com.sylarel.snappy.classroom.home.fragment.privacy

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
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants
import com.sylarel.snappy.databinding.GCPolicyBinding
import com.sylarel.snappy.quizpoll.view.activity.WebAppClass
import com.sylarel.snappy.utils.getColor

class GcPrivacyPolicy : GoogleClassroomBaseFragment() {
    private var binding: GCPolicyBinding? = null
    private var pageUrl = ""
    private val pageResponse by lazy { basePageResponse() }

    companion object {
        fun newInstance(): GcPrivacyPolicy {
            return GcPrivacyPolicy()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageUrl = it.getString(GoogleClassroomAppConstants.VIEW_URL, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GCPolicyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.base = pageResponse
        binding?.pageBgColor = getColor(pageResponse.provideStyle.providePageBgColor)
        binding?.errorTextColor = (getColor(pageResponse.provideStyle.provideErrorColor))
        binding?.loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
        binding?.pgBgColor = getColor(pageResponse.provideStyle.provideProgressBgColor)

        val privacyText = pageResponse.provideGCcmsPageInfo.privacyAndPolicy?.trim()
        if (TextUtils.isEmpty(privacyText)) {
            binding?.isError = true
            binding?.errorView?.mErrorTextIcon?.error404()
            binding?.error = pageResponse.provideLanguage.provideNoPrivacyFound
        } else {
            binding?.privacyWebContainer?.visibility = View.VISIBLE
            binding?.textTermsCondition?.enableWebViewSettings(pageResponse.provideGCcmsPageInfo.privacyAndPolicy?:"")
        }
        binding?.executePendingBindings()
    }

    override fun getScreenTitle(): String {
        return pageResponse.provideLanguage.provideDrawerPrivacyPolicy
    }

    override fun provideTitleLength(): Int {
        return 25
    }

    override fun isNavigationViewVisible(): Boolean {
        return true
    }

    private fun WebView.enableWebViewSettings(value: String) {
        this.settings.javaScriptEnabled = true //allow javascript
        homeActivity()?.let {
            this.addJavascriptInterface(
                WebAppClass(
                    it,
                    GoogleClassroomAppConstants.AppData.pageId ?: ""
                ), "Android"
            )
        }
        this.isVerticalScrollBarEnabled = false // for making scroll bar off
        this.isHorizontalScrollBarEnabled = false // for making scroll bar off
        this.setBackgroundColor(Color.TRANSPARENT)
        val gravityParam = if (this@GcPrivacyPolicy.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            "right"
        } else {
            "left"
        }
        if (value.length > 0) {
            var contentHtml = ""
            var langFont = pageResponse.provideStyle.providePageFont ?: "cp-roboto"
            var headerFont = pageResponse.provideStyle.providePageFont ?: "head-roboto"
            var navFont = pageResponse.provideStyle.providePageFont ?: "nav-roboto"
            val fontOnly = "$langFont\$\$$headerFont\$\$$navFont"
            contentHtml += "<html> <head><script type=\"text/javascript\" src=\"font1.js\"></script>\n"
            contentHtml += "<script>callFont('" + fontOnly + "')</script>\n"
            contentHtml += "<link href=\"\" rel=\"stylesheet\" id=\"googleFonts\"/>\n"
            contentHtml += "<style id=\"googleCss\"></style>"
            contentHtml += " </head>"
            contentHtml += "<body class=\"" + (pageResponse.provideStyle.providePageFont?:"cp-roboto") + " " + (pageResponse.provideStyle.provideContentTextSize?:"mediumContent") +  "\" style = color:" + (pageResponse.provideStyle.provideContentTextColor?:"#000000") + ";text-align:" + (gravityParam) + "><link rel=\"stylesheet\" href=\"www/css/newUiCSS.css\">"
            var finalHtml = contentHtml
            if(pageResponse.provideStyle.provideContent == null){
                finalHtml = ""
            }else{
                finalHtml += " <div>" + value.getDeeplinkHtml() + "</div></body> </html>"
            }
            this.loadDataWithBaseURL("file:///android_asset/", finalHtml, "text/html", "UTF-8", null)
        }
    }
}
