/*
 * Binds one to-do or done row by finding its title, course name and due date texts. It holds no
 * state, so whoever binds the row fills and styles these three views each time.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_todo_row: one assignment of the to-do or done list. */
public class GcTodoRowBinding extends ViewDataBinding {
    public final TextView todoTitle;
    public final TextView todoCourseName;
    public final TextView todoDueDate;

    public GcTodoRowBinding(View root) {
        super(root);
        todoTitle = root.findViewById(R.id.todo_title);
        todoCourseName = root.findViewById(R.id.todo_course_name);
        todoDueDate = root.findViewById(R.id.todo_due_date);
    }

    public static GcTodoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the row itself. Attaching is done by hand only
        // when attachToParent is true.
        View view = inflater.inflate(R.layout.gc_todo_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcTodoRowBinding bind(View view) {
        return new GcTodoRowBinding(view);
    }
}
