/*
 * Holds the terms and conditions page: a container around a WebView for the terms text, on top of
 * the views of the parent error-page binding. It only finds these views by id and loads nothing
 * itself.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_terms_condition (the terms and conditions page: its HTML in a WebView, or the error view). */
public class GCTnCBinding extends GcErrorPageBinding {
    public final View tncWebContainer;
    public final WebView textTermsCondition;

    public GCTnCBinding(View root) {
        super(root);
        tncWebContainer = root.findViewById(R.id.tnc_web_container);
        textTermsCondition = root.findViewById(R.id.text_terms_condition);
    }

    /**
     * Inflated against parent for its layout params but not attached by the inflater. Passing true
     * for attachToParent needs a non-null parent.
     */
    public static GCTnCBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_terms_condition, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GCTnCBinding bind(View view) {
        return new GCTnCBinding(view);
    }
}
