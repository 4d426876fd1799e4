package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_error_view, included by the list and page layouts as "error_view". */
public class GcErrorViewBinding extends ViewDataBinding {
    public final TextView mErrorTextIcon;
    public final TextView mErrorText;

    public GcErrorViewBinding(View root) {
        super(root);
        mErrorTextIcon = root.findViewById(R.id.m_error_text_icon);
        mErrorText = root.findViewById(R.id.m_error_text);
    }

    public static GcErrorViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflating, so attachToParent true needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.gc_error_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcErrorViewBinding bind(View view) {
        return new GcErrorViewBinding(view);
    }

    /** Shows or hides the error view, as the including binding's isError variable says. */
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden error view takes no room in the page layout.
        getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The including binding's error variable. */
    public void setMessage(String message) {
        mErrorText.setText(message);
    }

    /** The including binding's errorTextColor variable. */
    public void setTextColor(int color) {
        // The icon glyph and the message always share one colour.
        mErrorTextIcon.setTextColor(color);
        mErrorText.setTextColor(color);
    }
}
