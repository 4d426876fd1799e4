/*
 * Binds one row of an announcement's detail list. It adds the creator's avatar, name, date and the
 * announcement container to the views GcMaterialRowBinding already looks up. Callers inflate or
 * bind, then set colours. Each setter stores its value for the matching getter and, where it names
 * a view, paints that view at once. setContentTextColor paints the creator name and date here and
 * passes the same colour on through setSharedTextColor.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.snappy.R;

/**
 * Binding for R.layout.gc_stream_detail_row_view: the announcement (streamContainer) or one of its
 * materials (listContainer). materialIconValue is an icon-font glyph name shown as text.
 */
public class GcStreamDetailRowViewBinding extends GcMaterialRowBinding {
    public final View streamContainer;
    public final ImageView userIcon;
    public final TextView creatorName;
    public final TextView creationDate;

    private int materialIconColor;
    private int contentTextColor;
    private String loadingProgressColor;
    private int errorTextColor;

    public GcStreamDetailRowViewBinding(View root) {
        super(root);
        streamContainer = root.findViewById(R.id.stream_container);
        userIcon = root.findViewById(R.id.user_icon);
        creatorName = root.findViewById(R.id.creator_name);
        creationDate = root.findViewById(R.id.creation_date);
    }

    public static GcStreamDetailRowViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the row's root, which bind needs. When
        // attachToParent is true, parent must be non-null.
        View view = inflater.inflate(R.layout.gc_stream_detail_row_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcStreamDetailRowViewBinding bind(View view) {
        return new GcStreamDetailRowViewBinding(view);
    }

    public int getMaterialIconColor() {
        return materialIconColor;
    }

    public void setMaterialIconColor(int materialIconColor) {
        this.materialIconColor = materialIconColor;
        // materialIcon is inherited from GcMaterialRowBinding. Its glyph is text, so text colour
        // is what tints it.
        materialIcon.setTextColor(materialIconColor);
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        creatorName.setTextColor(contentTextColor);
        creationDate.setTextColor(contentTextColor);
        setSharedTextColor(contentTextColor);
    }

    public String getLoadingProgressColor() {
        return loadingProgressColor;
    }

    /**
     * Only stored for the getter; nothing in this binding recolours a view from it.
     */
    public void setLoadingProgressColor(String loadingProgressColor) {
        this.loadingProgressColor = loadingProgressColor;
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    /**
     * Likewise only stored and returned by getErrorTextColor.
     */
    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
    }
}
