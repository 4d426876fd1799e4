/*
 * Base for the row bindings that show a post or one of its materials: it looks up the shared views
 * and keeps the shared variables, while subclasses provide inflate and bind. Setters store their
 * value, and most also push it onto a view. setSharedTextColor is the protected hook subclasses
 * use to colour three texts at once.
 */
package com.sylarel.snappy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Views and variables shared by the rows that show a post (course work or announcement) or one of
 * its materials (listContainer). materialIconValue is an icon-font name.
 */
public abstract class GcMaterialRowBinding extends ViewDataBinding {
    public final TextView descriptionText;
    public final TextView assignmentsTitle;
    public final View listContainer;
    public final TextView materialIcon;
    public final ImageView materialUrlIcon;
    public final TextView materialTitle;
    public final View divider;

    /**
     * Page response kept for getBase; setting it changes no view.
     */
    private GCPageResponse base;
    private String materialIconValue;
    private int pageBg;
    private int dividerColor;
    private String materialTitleValue;

    /**
     * Protected, so only subclasses construct it; a layout lacking one of the seven ids leaves
     * that field null.
     */
    protected GcMaterialRowBinding(View root) {
        super(root);
        descriptionText = root.findViewById(R.id.description_text);
        assignmentsTitle = root.findViewById(R.id.assignments_title);
        listContainer = root.findViewById(R.id.list_container);
        materialIcon = root.findViewById(R.id.material_icon);
        materialUrlIcon = root.findViewById(R.id.material_url_icon);
        materialTitle = root.findViewById(R.id.material_title);
        divider = root.findViewById(R.id.divider);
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
        // The value is an icon name handed to the icon-font helper, not display text; a null is
        // passed on unchanged.
        IconFontKt.setIconFont(materialIcon, materialIconValue);
    }

    public int getPageBg() {
        return pageBg;
    }

    public void setPageBg(int pageBg) {
        this.pageBg = pageBg;
        // Colours the whole row through getRoot, replacing any background from the layout.
        getRoot().setBackgroundColor(pageBg);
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
        // Stored value and shown text stay in step, so getMaterialTitleValue returns what the row
        // displays.
        materialTitle.setText(materialTitleValue);
    }

    /** Sets the text colour of the description, the materials title and the material's title. */
    protected void setSharedTextColor(int color) {
        descriptionText.setTextColor(color);
        assignmentsTitle.setTextColor(color);
        materialTitle.setTextColor(color);
    }
}
