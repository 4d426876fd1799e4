/*
 * Binds the to-do list screen by inflating R.layout.gc_todo_fragment and looking up its one
 * RecyclerView. GcErrorPageBinding supplies the other page views.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_todo_fragment: the to-do list (GcTodoFragment). */
public class GcTodoFragmentBinding extends GcErrorPageBinding {
    public final RecyclerView recyclerView;

    public GcTodoFragmentBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static GcTodoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.gc_todo_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcTodoFragmentBinding bind(View view) {
        return new GcTodoFragmentBinding(view);
    }
}
