/*
 * Holds the privacy policy page: a container around a WebView for the policy text, on top of the
 * views of the parent error-page binding. It only finds these views by id and loads nothing
 * itself.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_privacy_policy (the privacy policy page: its HTML in a WebView, or the error view). */
public class GCPolicyBinding extends GcErrorPageBinding {
    public final View privacyWebContainer;
    public final WebView textTermsCondition;

    public GCPolicyBinding(View root) {
        super(root);
        privacyWebContainer = root.findViewById(R.id.privacy_web_container);
        textTermsCondition = root.findViewById(R.id.text_terms_condition);
    }

    /**
     * Inflated against parent for its layout params but not attached by the inflater. Passing true
     * for attachToParent needs a non-null parent.
     */
    public static GCPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GCPolicyBinding bind(View view) {
        return new GCPolicyBinding(view);
    }
}
