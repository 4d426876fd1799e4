/*
 * Binds the common web page layout by finding the WebView and its loading spinner by id, and
 * nothing more. Loading pages and showing or hiding the spinner are up to the caller.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.hs_fragment_common_web_view: the page and its loading spinner. */
public class HsFragmentCommonWebViewBinding extends ViewDataBinding {
    public final WebView webView;
    public final ProgressBar progressBar;

    public HsFragmentCommonWebViewBinding(View root) {
        super(root);
        webView = root.findViewById(R.id.web_view);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static HsFragmentCommonWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the returned view is the layout root. With attachToParent
        // true, parent must be non-null.
        View view = inflater.inflate(R.layout.hs_fragment_common_web_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static HsFragmentCommonWebViewBinding bind(View view) {
        return new HsFragmentCommonWebViewBinding(view);
    }
}
