/*
 * Holds the payment flow's header (back button, title, loader) and the container that the payment
 * screens are placed in, each found by id in the constructor. The title is read from and written
 * to the title view itself, with no field of its own. setCorePaymentStyle parses three colour
 * strings from the style and applies each one that parses, so one bad value does not stop the
 * others.
 */
package com.sylarel.snappy.databinding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.commonpayments.model.CorePaymentStyle;

/** Binding for R.layout.core_payment_home_activity: the payment flow's header and its screen container. */
public class CorePaymentHomeActivityBinding extends ViewDataBinding {
    public final View headerView;
    public final TextView backButton;
    public final TextView headerTitleView;
    public final ProgressBar loader;
    public final FrameLayout paymentContainer;

    public CorePaymentHomeActivityBinding(View root) {
        super(root);
        headerView = root.findViewById(R.id.header_view);
        backButton = root.findViewById(R.id.back_button);
        headerTitleView = root.findViewById(R.id.header_title_view);
        loader = root.findViewById(R.id.loader);
        paymentContainer = root.findViewById(R.id.payment_container);
    }

    public static CorePaymentHomeActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.core_payment_home_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CorePaymentHomeActivityBinding bind(View view) {
        return new CorePaymentHomeActivityBinding(view);
    }

    /**
     * Reads the live text of the view, so it reflects any setText made elsewhere, not only
     * setHeaderTitle.
     */
    public String getHeaderTitle() {
        CharSequence title = headerTitleView.getText();
        return title == null ? null : title.toString();
    }

    public void setHeaderTitle(String headerTitle) {
        headerTitleView.setText(headerTitle);
    }

    /** Header background and header text colours; the page colour to the screen container. */
    public void setCorePaymentStyle(CorePaymentStyle style) {
        // A null style keeps every current colour.
        if (style == null) {
            return;
        }
        Integer headerBg = parse(style.getHeaderBgColor());
        Integer headerText = parse(style.getHeaderTextColor());
        Integer pageBg = parse(style.getPageBgColor());
        // Example: a header colour "#123456" and a text colour "blue" both parse, but a page
        // colour "nope" does not, so the header and its text change while the container keeps its
        // background.
        if (headerBg != null) {
            headerView.setBackgroundColor(headerBg);
        }
        if (headerText != null) {
            backButton.setTextColor(headerText);
            headerTitleView.setTextColor(headerText);
        }
        if (pageBg != null) {
            paymentContainer.setBackgroundColor(pageBg);
        }
    }

    /**
     * Turns a colour string into an ARGB int, or null when the string is null or Color.parseColor
     * rejects it, so callers test for null instead of catching.
     */
    private static Integer parse(String color) {
        try {
            return color == null ? null : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
