/*
 * Holds the filter sheet's views: the icon at its top, a divider and the list of filter rows, each
 * found by id in the constructor. Each colour setter stores its value, and all but the text colour
 * also apply it to one view at once. setBase keeps the page response and takes the filter icon's
 * name from it for the icon view.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.utils.view.CoreIconView;

/**
 * Binding for R.layout.gc_fragment_classroom_course_work_filter_dialog, the my-classwork filter
 * sheet: the filter icon (filterDismiss, closes the sheet) over the filter rows (courseFilterRv).
 */
public class GCCourseWorkFilterDialogBinding extends ViewDataBinding {
    public final CoreIconView filterDismiss;
    public final View divider;
    public final RecyclerView courseFilterRv;

    private GCPageResponse base;
    /**
     * ARGB ints. Each getter returns 0 until its setter has run.
     */
    private int dividerColor;
    private int menuBgColor;
    private int menuIconColor;
    private int menuTextColor;

    public GCCourseWorkFilterDialogBinding(View root) {
        super(root);
        filterDismiss = root.findViewById(R.id.filter_dismiss);
        divider = root.findViewById(R.id.divider);
        courseFilterRv = root.findViewById(R.id.course_filter_rv);
    }

    public static GCCourseWorkFilterDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_classroom_course_work_filter_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GCCourseWorkFilterDialogBinding bind(View view) {
        return new GCCourseWorkFilterDialogBinding(view);
    }

    public GCPageResponse getBase() {
        return base;
    }

    /** Shows the page's filter icon. */
    public void setBase(GCPageResponse base) {
        this.base = base;
        // With a null base the icon view receives a null icon name. Otherwise the name comes from
        // the page's provided icons.
        IconFontKt.setIconFont(filterDismiss, base == null ? null : base.getProvideIcons().getProvideFilterIcon());
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        divider.setBackgroundColor(dividerColor);
    }

    public int getMenuBgColor() {
        return menuBgColor;
    }

    public void setMenuBgColor(int menuBgColor) {
        this.menuBgColor = menuBgColor;
        // Painted on the root, so the colour sits behind the divider and the filter rows.
        getRoot().setBackgroundColor(menuBgColor);
    }

    public int getMenuIconColor() {
        return menuIconColor;
    }

    public void setMenuIconColor(int menuIconColor) {
        this.menuIconColor = menuIconColor;
        // The icon is drawn as text, so its colour is set as a text colour.
        filterDismiss.setTextColor(menuIconColor);
    }

    public int getMenuTextColor() {
        return menuTextColor;
    }

    /** Text colour of the sheet; the rows take theirs from the page style. */
    public void setMenuTextColor(int menuTextColor) {
        this.menuTextColor = menuTextColor;
    }
}
