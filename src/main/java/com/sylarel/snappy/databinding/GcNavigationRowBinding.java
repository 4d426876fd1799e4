/*
 * Binds one drawer row's two TextViews and keeps no variables, so the icon and title are set
 * directly on the public fields.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_navigation_row, one drawer entry: icon-font icon and title. */
public class GcNavigationRowBinding extends ViewDataBinding {
    public final TextView navIcon;
    public final TextView navTitle;

    public GcNavigationRowBinding(View root) {
        super(root);
        navIcon = root.findViewById(R.id.nav_icon);
        navTitle = root.findViewById(R.id.nav_title);
    }

    public static GcNavigationRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent supplies layout params, then added by hand only when
        // attachToParent is true; parent must be non-null in that case.
        View view = inflater.inflate(R.layout.gc_navigation_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcNavigationRowBinding bind(View view) {
        return new GcNavigationRowBinding(view);
    }
}
