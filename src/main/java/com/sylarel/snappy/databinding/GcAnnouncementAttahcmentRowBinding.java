/*
 * Holds one attachment row of the post composer: a type icon, a title, a delete icon and a
 * divider. Every setter stores its value for its getter, and all but setBase also push it to a
 * view at once. Icon names go through setIconFont, and colours through setTextColor or
 * setBackgroundColor. setDeleteMenuIconColor and setDeleteIconColor colour the same delete icon,
 * so the later call wins while both values stay readable.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Binding for R.layout.gc_announcement_attahcment_row: one attachment of a post being written.
 * rowIcon and deleteMenuIcon are icon-font names.
 */
public class GcAnnouncementAttahcmentRowBinding extends ViewDataBinding {
    public final View container;
    public final TextView rowIconView;
    public final TextView titleText;
    public final TextView deleteIcon;
    public final View divider;

    /**
     * Kept only for its getter. No view in this binding reads it.
     */
    private GCPageResponse base;
    private String deleteMenuIcon;
    /**
     * The colour fields are ARGB ints. Each getter returns 0 until its setter has run.
     */
    private int deleteMenuIconColor;
    private int dividerColor;
    private int contentTextColor;
    private int iconColor;
    private int deleteIconColor;
    private int pageBg;
    private String rowIcon;

    public GcAnnouncementAttahcmentRowBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        rowIconView = root.findViewById(R.id.row_icon);
        titleText = root.findViewById(R.id.title_text);
        deleteIcon = root.findViewById(R.id.delete_icon);
        divider = root.findViewById(R.id.divider);
    }

    public static GcAnnouncementAttahcmentRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_announcement_attahcment_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcAnnouncementAttahcmentRowBinding bind(View view) {
        return new GcAnnouncementAttahcmentRowBinding(view);
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public String getDeleteMenuIcon() {
        return deleteMenuIcon;
    }

    public void setDeleteMenuIcon(String deleteMenuIcon) {
        // A null name is passed on to setIconFont unchanged.
        this.deleteMenuIcon = deleteMenuIcon;
        IconFontKt.setIconFont(deleteIcon, deleteMenuIcon);
    }

    public int getDeleteMenuIconColor() {
        return deleteMenuIconColor;
    }

    /**
     * Writes the same view as setDeleteIconColor. Whichever of the two runs last is the colour
     * shown.
     */
    public void setDeleteMenuIconColor(int deleteMenuIconColor) {
        this.deleteMenuIconColor = deleteMenuIconColor;
        deleteIcon.setTextColor(deleteMenuIconColor);
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        divider.setBackgroundColor(dividerColor);
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        titleText.setTextColor(contentTextColor);
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        rowIconView.setTextColor(iconColor);
    }

    public int getDeleteIconColor() {
        return deleteIconColor;
    }

    /**
     * Example: setDeleteMenuIconColor(red) then setDeleteIconColor(grey) leaves the icon grey,
     * while getDeleteMenuIconColor still returns red.
     */
    public void setDeleteIconColor(int deleteIconColor) {
        this.deleteIconColor = deleteIconColor;
        deleteIcon.setTextColor(deleteIconColor);
    }

    public int getPageBg() {
        return pageBg;
    }

    /**
     * Painted on the root, so it shows behind every child of the row that has no background of its
     * own.
     */
    public void setPageBg(int pageBg) {
        this.pageBg = pageBg;
        getRoot().setBackgroundColor(pageBg);
    }

    public String getRowIcon() {
        return rowIcon;
    }

    public void setRowIcon(String rowIcon) {
        this.rowIcon = rowIcon;
        // Rendered through setIconFont on the icon text view. The stored name is what getRowIcon
        // returns.
        IconFontKt.setIconFont(rowIconView, rowIcon);
    }
}
