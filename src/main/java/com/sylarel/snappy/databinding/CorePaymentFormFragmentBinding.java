/*
 * Holds the views of the payment form screen: a WebView for the gateway page, a frame for its
 * popup and a progress overlay, each found by id once, in the constructor. inflate and bind build
 * the binding. setCorePaymentStyle then paints the root and the overlay in the style's page
 * colour.
 */
package com.sylarel.snappy.databinding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.commonpayments.model.CorePaymentStyle;

/** Binding for R.layout.core_payment_form_fragment: the gateway page, its popup view and the closing overlay. */
public class CorePaymentFormFragmentBinding extends ViewDataBinding {
    public final WebView paymentWebView;
    public final FrameLayout newWindowView;
    public final FrameLayout progressBarLayout;
    private CorePaymentStyle corePaymentStyle;

    public CorePaymentFormFragmentBinding(View root) {
        super(root);
        paymentWebView = root.findViewById(R.id.payment_web_view);
        newWindowView = root.findViewById(R.id.new_window_view);
        progressBarLayout = root.findViewById(R.id.progress_bar_layout);
    }

    /**
     * The view is inflated against parent, so it gets the parent's layout params, but is not
     * attached by the inflater. With attachToParent true it is added by hand, so parent must then
     * be non-null.
     */
    public static CorePaymentFormFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.core_payment_form_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CorePaymentFormFragmentBinding bind(View view) {
        return new CorePaymentFormFragmentBinding(view);
    }

    public CorePaymentStyle getCorePaymentStyle() {
        return corePaymentStyle;
    }

    /** The page colour to the screen and to the overlay shown while the outcome is reported. */
    public void setCorePaymentStyle(CorePaymentStyle corePaymentStyle) {
        this.corePaymentStyle = corePaymentStyle;
        // A null style, or a style with no page colour, leaves both backgrounds as they were but
        // still replaces the stored style.
        String pageBg = corePaymentStyle == null ? null : corePaymentStyle.getPageBgColor();
        try {
            if (pageBg != null) {
                // The string is parsed again for each view. A bad string throws on the root first,
                // so neither view changes. For example, "#202020" gives the opaque colour
                // 0xFF202020 for both.
                getRoot().setBackgroundColor(Color.parseColor(pageBg));
                progressBarLayout.setBackgroundColor(Color.parseColor(pageBg));
            }
        } catch (IllegalArgumentException ignored) {
            // not a colour: the layout's own background stays
        }
    }
}
