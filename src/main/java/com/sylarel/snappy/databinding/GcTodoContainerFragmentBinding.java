/*
 * Binds the to-do screen's frame, finding the To-do and Done tab buttons by id and keeping a page
 * colour. The child list container is not bound. Tab clicks and tab styles are left to the caller.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/**
 * Binding for R.layout.gc_todo_container_fragment: the To-do and Done tabs above the child list
 * ("todo_child_container").
 */
public class GcTodoContainerFragmentBinding extends ViewDataBinding {
    public final Button todoTab;
    public final Button doneTab;

    private int pageBgColor;

    public GcTodoContainerFragmentBinding(View root) {
        super(root);
        todoTab = root.findViewById(R.id.todo_tab);
        doneTab = root.findViewById(R.id.done_tab);
    }

    public static GcTodoContainerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.gc_todo_container_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcTodoContainerFragmentBinding bind(View view) {
        return new GcTodoContainerFragmentBinding(view);
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        // Painted on the root, so the area around the tabs and the child list shows this colour
        // wherever they draw no background of their own.
        getRoot().setBackgroundColor(pageBgColor);
    }
}
