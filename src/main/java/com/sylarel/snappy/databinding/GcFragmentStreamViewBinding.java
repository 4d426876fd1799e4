/*
 * Binds one announcement's list, whose RecyclerView field is named streamList rather than
 * recyclerView, and inherits the error view toggled by a plain boolean setIsError.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_fragment_stream_view: one announcement with its materials (GCStreamViewFragment). */
public class GcFragmentStreamViewBinding extends GcErrorPageBinding {
    public final RecyclerView streamList;

    public GcFragmentStreamViewBinding(View root) {
        super(root);
        streamList = root.findViewById(R.id.stream_list);
    }

    public static GcFragmentStreamViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached first so parent can supply layout params, then added only when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.gc_fragment_stream_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentStreamViewBinding bind(View view) {
        return new GcFragmentStreamViewBinding(view);
    }
}
