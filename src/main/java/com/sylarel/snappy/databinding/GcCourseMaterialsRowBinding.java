/*
 * Extends the material row binding with the course work views: the container, the due date, the
 * work type and the points, found by id after the parent binding's constructor runs. Its colour
 * setters store the value and apply it at once. Some apply it to views declared here, and some go
 * through members inherited from the parent binding, such as materialIcon and setSharedTextColor.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.snappy.R;

/**
 * Binding for R.layout.gc_course_materials_row: the course work (courseWorkContainer) or one of its
 * materials (listContainer). materialIconValue is an icon-font glyph name shown as text.
 */
public class GcCourseMaterialsRowBinding extends GcMaterialRowBinding {
    public final View courseWorkContainer;
    public final TextView dueDate;
    public final TextView courseWorkType;
    public final TextView pointsText;

    /**
     * ARGB ints. Each getter returns 0 until its setter has run.
     */
    private int menuIconColor;
    private int contentTextColor;
    private int errorTextColor;

    public GcCourseMaterialsRowBinding(View root) {
        super(root);
        courseWorkContainer = root.findViewById(R.id.course_work_container);
        dueDate = root.findViewById(R.id.due_date);
        courseWorkType = root.findViewById(R.id.course_work_type);
        pointsText = root.findViewById(R.id.points_text);
    }

    public static GcCourseMaterialsRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_course_materials_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcCourseMaterialsRowBinding bind(View view) {
        return new GcCourseMaterialsRowBinding(view);
    }

    public int getMenuIconColor() {
        return menuIconColor;
    }

    public void setMenuIconColor(int menuIconColor) {
        this.menuIconColor = menuIconColor;
        // materialIcon is inherited. The menu icon colour is applied as that view's text colour.
        materialIcon.setTextColor(menuIconColor);
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        courseWorkType.setTextColor(contentTextColor);
        pointsText.setTextColor(contentTextColor);
        // Colours the work type and the points here, then passes the same value on to the
        // inherited setSharedTextColor.
        setSharedTextColor(contentTextColor);
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    /** The due date stands out in the error colour. */
    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        dueDate.setTextColor(errorTextColor);
    }
}
