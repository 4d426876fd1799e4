/*
 * Holds the single text view of one filter row in the filter sheet, found by id in the
 * constructor. There are no setters, so text and colours go to filterName directly.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_course_filter_row, one filter of the my-classwork filter sheet. */
public class GcCourseFilterRowBinding extends ViewDataBinding {
    public final TextView filterName;

    public GcCourseFilterRowBinding(View root) {
        super(root);
        filterName = root.findViewById(R.id.filter_name);
    }

    /**
     * Inflated against parent for its layout params but not attached. Passing true for
     * attachToParent needs a non-null parent.
     */
    public static GcCourseFilterRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_course_filter_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcCourseFilterRowBinding bind(View view) {
        return new GcCourseFilterRowBinding(view);
    }
}
