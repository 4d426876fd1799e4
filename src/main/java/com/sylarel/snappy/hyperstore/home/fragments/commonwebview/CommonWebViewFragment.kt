/*
 * A fragment that shows one page in a WebView, using the title, address and chat flag that
 * newInstance puts in its arguments. onCreateView inflates the binding. onViewCreated enables
 * JavaScript and DOM storage, hides the progress bar when a page finishes, and loads the argument
 * as a URL or as HTML text. onDestroyView drops the binding, and getScreenTitle and
 * isChatViewSupported answer from the same arguments.
 */
package com.sylarel.snappy.hyperstore.home.fragments.commonwebview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sylarel.snappy.databinding.HsFragmentCommonWebViewBinding
import com.sylarel.snappy.hyperstore.home.fragments.base.HyperStoreHomeBaseFragment

/** Shows a web page in app: a network URL is loaded, anything else is taken as an inline HTML page. */
class CommonWebViewFragment : HyperStoreHomeBaseFragment() {

    /**
     * This is set only between onCreateView and onDestroyView; being nullable, it lets the
     * page-finished callback do nothing once the view is gone.
     */
    private var binding: HsFragmentCommonWebViewBinding? = null

    /** The chat page itself does not carry the chat bubble. */
    override val isChatViewSupported: Boolean
        get() = arguments?.getBoolean(IS_CHAT_SCREEN) != true

    override fun getScreenTitle(): String? = arguments?.getString(TITLE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HsFragmentCommonWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString(URL).orEmpty()
        binding?.webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding?.progressBar?.visibility = View.GONE
                }
            }
            // isNetworkUrl accepts only http and https addresses. Anything else, e.g. "<p>Hi</p>",
            // is rendered as HTML with no base URL, so relative links in it do not resolve.
            if (URLUtil.isNetworkUrl(url)) loadUrl(url)
            else loadDataWithBaseURL(null, url, "text/html", "UTF-8", null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be freed while the fragment itself stays alive,
        // for example on the back stack.
        binding = null
    }

    companion object {
        private const val TITLE = "title"
        private const val URL = "url"
        private const val IS_CHAT_SCREEN = "isChatScreen"

        /** systemPlateFormName is accepted for the callers; the page needs no platform marker. */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(title: String, url: String, systemPlateFormName: String, isChatScreen: Boolean) =
            CommonWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(URL, url)
                    putBoolean(IS_CHAT_SCREEN, isChatScreen)
                }
            }
    }
}
