/*
 * Binds the People screen layout by inflating R.layout.gc_people_fragment and looking up the
 * teacher and student lists by id. Everything else on the page comes from GcErrorPageBinding.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_people_fragment: a class's teachers above its students (GCPeopleFragment). */
public class GcPeopleFragmentBinding extends GcErrorPageBinding {
    public final RecyclerView teacherRecyclerView;
    public final RecyclerView studentRecyclerView;

    public GcPeopleFragmentBinding(View root) {
        super(root);
        teacherRecyclerView = root.findViewById(R.id.teacher_recycler_view);
        studentRecyclerView = root.findViewById(R.id.student_recycler_view);
    }

    public static GcPeopleFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than the parent, so
        // bind gets the right view. The parent still supplies layout params. When attachToParent
        // is true, parent must be non-null.
        View view = inflater.inflate(R.layout.gc_people_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcPeopleFragmentBinding bind(View view) {
        return new GcPeopleFragmentBinding(view);
    }
}
