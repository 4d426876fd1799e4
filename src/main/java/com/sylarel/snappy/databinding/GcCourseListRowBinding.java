/*
 * Holds one class list row: its container, the class name and section, and a menu icon. The
 * binding only finds these views by id. It has no state and no setters.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.utils.view.CoreIconView;

/** Binding for R.layout.gc_course_list_row, one row of the class list. */
public class GcCourseListRowBinding extends ViewDataBinding {
    public final View courseContainer;
    public final TextView courseName;
    public final TextView courseSection;
    public final CoreIconView menuIcon;

    public GcCourseListRowBinding(View root) {
        super(root);
        courseContainer = root.findViewById(R.id.course_container);
        courseName = root.findViewById(R.id.course_name);
        courseSection = root.findViewById(R.id.course_section);
        menuIcon = root.findViewById(R.id.menu_icon);
    }

    /**
     * Inflated against parent for its layout params but not attached, which suits a RecyclerView,
     * since it adds rows itself. Passing true for attachToParent adds the row at once and needs a
     * non-null parent.
     */
    public static GcCourseListRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_course_list_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcCourseListRowBinding bind(View view) {
        return new GcCourseListRowBinding(view);
    }
}
