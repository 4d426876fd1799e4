/*
 * Binds the attachment sheet's root, its icon-font icon and its type list, and keeps four display
 * variables whose setters store the value before touching a view. setBase is the one setter that
 * reads nested data: it pulls the add-attachment icon name out of the page response and hands it
 * to the icon-font helper.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Binding for R.layout.gc_fragment_attachement_list_dialog: the attachment sheet, its close icon
 * (the attachment icon) and the list of attachment types.
 */
public class GcFragmentAttachementListDialogBinding extends ViewDataBinding {
    public final TextView attachementIcon;
    public final RecyclerView attachmentTypeList;

    private int pageBg;
    private int menuTextColor;
    private int menuIconColor;
    /**
     * Last page response given to setBase; getBase returns it, and it may be null.
     */
    private GCPageResponse base;

    public GcFragmentAttachementListDialogBinding(View root) {
        super(root);
        attachementIcon = root.findViewById(R.id.attachement_icon);
        attachmentTypeList = root.findViewById(R.id.attachment_type_list);
    }

    public static GcFragmentAttachementListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_attachement_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentAttachementListDialogBinding bind(View view) {
        return new GcFragmentAttachementListDialogBinding(view);
    }

    public int getPageBg() {
        return pageBg;
    }

    public void setPageBg(int pageBg) {
        this.pageBg = pageBg;
        // Colours the whole sheet, since getRoot is the inflated layout's top view;
        // setBackgroundColor replaces any background drawable the layout set.
        getRoot().setBackgroundColor(pageBg);
    }

    public int getMenuTextColor() {
        return menuTextColor;
    }

    public void setMenuTextColor(int menuTextColor) {
        this.menuTextColor = menuTextColor;
    }

    public int getMenuIconColor() {
        return menuIconColor;
    }

    public void setMenuIconColor(int menuIconColor) {
        this.menuIconColor = menuIconColor;
        attachementIcon.setTextColor(menuIconColor);
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
        // A null base passes a null icon name to the helper; a non-null base must return non-null
        // icons, or this line throws.
        IconFontKt.setIconFont(attachementIcon, base == null ? null : base.getProvideIcons().getProvideAttachmentAddIcon());
    }
}
