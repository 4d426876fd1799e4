/*
 * Binds the course landing screen: three tab labels and the FrameLayout that holds the selected
 * screen. It has no variables or setters, so colours, texts and tab clicks go directly onto the
 * public view fields.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_fragment_landing: the course's tab row and the container of its screens. */
public class GcFragmentLandingBinding extends ViewDataBinding {
    public final TextView tabStream;
    public final TextView tabClasswork;
    public final TextView tabPeople;
    public final FrameLayout landingContainer;

    public GcFragmentLandingBinding(View root) {
        super(root);
        tabStream = root.findViewById(R.id.tab_stream);
        tabClasswork = root.findViewById(R.id.tab_classwork);
        tabPeople = root.findViewById(R.id.tab_people);
        // Container for the tab's screen; it is looked up like the tabs and is null if the layout
        // lacks that id.
        landingContainer = root.findViewById(R.id.landing_container);
    }

    public static GcFragmentLandingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_landing, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentLandingBinding bind(View view) {
        return new GcFragmentLandingBinding(view);
    }
}
