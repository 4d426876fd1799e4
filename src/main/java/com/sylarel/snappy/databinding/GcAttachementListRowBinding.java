/*
 * Holds one entry of the attachment type sheet: an icon and its name, found by id in the
 * constructor. Each setter stores the value for its getter and pushes it to the matching view at
 * once. Calling the setters again on a reused row overwrites whatever the previous item set.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;

/**
 * Binding for R.layout.gc_attachement_list_row: one attachment type of the attachment sheet. icon is
 * an icon-font name.
 */
public class GcAttachementListRowBinding extends ViewDataBinding {
    public final View container;
    public final TextView attachmentIcon;
    public final TextView attachmentName;

    private String icon;
    private String name;
    /**
     * Both colours are ARGB ints, 0 until their setters run.
     */
    private int menuTextColor;
    private int menuIconColor;

    public GcAttachementListRowBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        attachmentIcon = root.findViewById(R.id.attachment_icon);
        attachmentName = root.findViewById(R.id.attachment_name);
    }

    public static GcAttachementListRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_attachement_list_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcAttachementListRowBinding bind(View view) {
        return new GcAttachementListRowBinding(view);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
        // The icon name is rendered through setIconFont on the icon text view. A null name is
        // passed on unchanged.
        IconFontKt.setIconFont(attachmentIcon, icon);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        attachmentName.setText(name);
    }

    public int getMenuTextColor() {
        return menuTextColor;
    }

    public void setMenuTextColor(int menuTextColor) {
        this.menuTextColor = menuTextColor;
        // Applies to the name only. The icon takes the separate menu icon colour.
        attachmentName.setTextColor(menuTextColor);
    }

    public int getMenuIconColor() {
        return menuIconColor;
    }

    public void setMenuIconColor(int menuIconColor) {
        this.menuIconColor = menuIconColor;
        attachmentIcon.setTextColor(menuIconColor);
    }
}
