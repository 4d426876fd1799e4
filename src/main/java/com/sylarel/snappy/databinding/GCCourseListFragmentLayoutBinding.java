/*
 * Holds the class list and the round join button, on top of the parent error-page binding. The
 * button's background is one oval GradientDrawable, created with the binding and installed in the
 * constructor. The colour setter recolours that drawable in place. The text colour and icon
 * setters write straight to the button.
 */
package com.sylarel.snappy.databinding;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;

/** Binding for R.layout.gc_course_list_layout (the class list with its join button). */
public class GCCourseListFragmentLayoutBinding extends GcErrorPageBinding {
    public final RecyclerView recyclerView;
    public final TextView fabJoinCourse;
    /**
     * Created per binding and set only on fabJoinCourse, so recolouring it affects just this
     * button.
     */
    private final GradientDrawable fabBg = new GradientDrawable();
    private int pButtonColor;
    private int pIconTextColor;
    private String plusIcon;

    public GCCourseListFragmentLayoutBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        fabJoinCourse = root.findViewById(R.id.fab_join_course);
        // The shape is set before the drawable is installed, so the button is oval from its first
        // draw.
        fabBg.setShape(GradientDrawable.OVAL);
        fabJoinCourse.setBackground(fabBg);
    }

    public static GCCourseListFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_course_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GCCourseListFragmentLayoutBinding bind(View view) {
        return new GCCourseListFragmentLayoutBinding(view);
    }

    public int getPButtonColor() {
        return pButtonColor;
    }

    public void setPButtonColor(int pButtonColor) {
        this.pButtonColor = pButtonColor;
        // Recolouring the installed drawable repaints the button without replacing its background,
        // so the oval shape stays.
        fabBg.setColor(pButtonColor);
    }

    public int getPIconTextColor() {
        return pIconTextColor;
    }

    public void setPIconTextColor(int pIconTextColor) {
        this.pIconTextColor = pIconTextColor;
        fabJoinCourse.setTextColor(pIconTextColor);
    }

    public String getPlusIcon() {
        return plusIcon;
    }

    public void setPlusIcon(String plusIcon) {
        this.plusIcon = plusIcon;
        // Hands the icon name to setIconFont for the button. The stored name is what getPlusIcon
        // returns.
        IconFontKt.setIconFont(fabJoinCourse, plusIcon);
    }
}
