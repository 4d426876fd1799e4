package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Binding for R.layout.gc_course_materials_row: the course work (courseWorkContainer) or one of its
 * materials (listContainer). materialIconValue is an icon-font glyph name shown as text.
 */
public class GcCourseMaterialsRowBinding extends ViewDataBinding {
    public final View courseWorkContainer;
    public final TextView dueDate;
    public final TextView courseWorkType;
    public final TextView pointsText;
    public final TextView descriptionText;
    public final TextView assignmentsTitle;
    public final View listContainer;
    public final TextView materialIcon;
    public final ImageView materialUrlIcon;
    public final TextView materialTitle;
    public final View divider;

    private GCPageResponse base;
    private String materialIconValue;
    private int menuIconColor;
    private int pageBg;
    private int contentTextColor;
    private int errorTextColor;
    private int dividerColor;
    private String materialTitleValue;

    public GcCourseMaterialsRowBinding(View root) {
        super(root);
        courseWorkContainer = root.findViewById(R.id.course_work_container);
        dueDate = root.findViewById(R.id.due_date);
        courseWorkType = root.findViewById(R.id.course_work_type);
        pointsText = root.findViewById(R.id.points_text);
        descriptionText = root.findViewById(R.id.description_text);
        assignmentsTitle = root.findViewById(R.id.assignments_title);
        listContainer = root.findViewById(R.id.list_container);
        materialIcon = root.findViewById(R.id.material_icon);
        materialUrlIcon = root.findViewById(R.id.material_url_icon);
        materialTitle = root.findViewById(R.id.material_title);
        divider = root.findViewById(R.id.divider);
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

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public String getMaterialIconValue() {
        return materialIconValue;
    }

    public void setMaterialIconValue(String materialIconValue) {
        this.materialIconValue = materialIconValue;
        materialIcon.setText(materialIconValue);
    }

    public int getMenuIconColor() {
        return menuIconColor;
    }

    public void setMenuIconColor(int menuIconColor) {
        this.menuIconColor = menuIconColor;
        materialIcon.setTextColor(menuIconColor);
    }

    public int getPageBg() {
        return pageBg;
    }

    public void setPageBg(int pageBg) {
        this.pageBg = pageBg;
        getRoot().setBackgroundColor(pageBg);
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        courseWorkType.setTextColor(contentTextColor);
        pointsText.setTextColor(contentTextColor);
        descriptionText.setTextColor(contentTextColor);
        assignmentsTitle.setTextColor(contentTextColor);
        materialTitle.setTextColor(contentTextColor);
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    /** The due date stands out in the error colour. */
    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        dueDate.setTextColor(errorTextColor);
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        divider.setBackgroundColor(dividerColor);
    }

    public String getMaterialTitleValue() {
        return materialTitleValue;
    }

    public void setMaterialTitleValue(String materialTitleValue) {
        this.materialTitleValue = materialTitleValue;
        materialTitle.setText(materialTitleValue);
    }
}
