/*
 * Holds the done list's RecyclerView on top of the error-page chain, whose constructors bind the
 * included error view so setIsError can show or hide it. Both inflate and bind end in the
 * constructor, so a missing id leaves a null field rather than raising an error.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_done_fragment: the done list (GcDoneFragment). */
public class GcDoneFragmentBinding extends GcErrorPageBinding {
    public final RecyclerView recyclerView;

    public GcDoneFragmentBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static GcDoneFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_done_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcDoneFragmentBinding bind(View view) {
        return new GcDoneFragmentBinding(view);
    }
}
