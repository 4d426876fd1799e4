/*
 * Binds one submission row by finding its container, title, due date and state text by id. It
 * holds no data or colours, so callers fill and style these public views directly.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_student_work_row, one submission in the my-classwork list. */
public class GcStudentWorkRowBinding extends ViewDataBinding {
    public final View studentWorkContainer;
    public final TextView workTitle;
    public final TextView workDueDate;
    public final TextView workState;

    public GcStudentWorkRowBinding(View root) {
        super(root);
        studentWorkContainer = root.findViewById(R.id.student_work_container);
        workTitle = root.findViewById(R.id.work_title);
        workDueDate = root.findViewById(R.id.work_due_date);
        workState = root.findViewById(R.id.work_state);
    }

    public static GcStudentWorkRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the row itself. It is added to parent by hand only
        // when asked, and then parent must be non-null.
        View view = inflater.inflate(R.layout.gc_student_work_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcStudentWorkRowBinding bind(View view) {
        return new GcStudentWorkRowBinding(view);
    }
}
