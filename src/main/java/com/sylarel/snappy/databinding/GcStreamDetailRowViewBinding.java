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
 * Binding for R.layout.gc_stream_detail_row_view: the announcement (streamContainer) or one of its
 * materials (listContainer). materialIconValue is an icon-font glyph name shown as text.
 */
public class GcStreamDetailRowViewBinding extends ViewDataBinding {
    public final View streamContainer;
    public final ImageView userIcon;
    public final TextView creatorName;
    public final TextView creationDate;
    public final TextView descriptionText;
    public final TextView assignmentsTitle;
    public final View listContainer;
    public final TextView materialIcon;
    public final ImageView materialUrlIcon;
    public final TextView materialTitle;
    public final View divider;

    private GCPageResponse base;
    private int dividerColor;
    private String materialIconValue;
    private int materialIconColor;
    private int pageBg;
    private int contentTextColor;
    private String loadingProgressColor;
    private int errorTextColor;
    private String materialTitleValue;

    public GcStreamDetailRowViewBinding(View root) {
        super(root);
        streamContainer = root.findViewById(R.id.stream_container);
        userIcon = root.findViewById(R.id.user_icon);
        creatorName = root.findViewById(R.id.creator_name);
        creationDate = root.findViewById(R.id.creation_date);
        descriptionText = root.findViewById(R.id.description_text);
        assignmentsTitle = root.findViewById(R.id.assignments_title);
        listContainer = root.findViewById(R.id.list_container);
        materialIcon = root.findViewById(R.id.material_icon);
        materialUrlIcon = root.findViewById(R.id.material_url_icon);
        materialTitle = root.findViewById(R.id.material_title);
        divider = root.findViewById(R.id.divider);
    }

    public static GcStreamDetailRowViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_stream_detail_row_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcStreamDetailRowViewBinding bind(View view) {
        return new GcStreamDetailRowViewBinding(view);
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        divider.setBackgroundColor(dividerColor);
    }

    public String getMaterialIconValue() {
        return materialIconValue;
    }

    public void setMaterialIconValue(String materialIconValue) {
        this.materialIconValue = materialIconValue;
        materialIcon.setText(materialIconValue);
    }

    public int getMaterialIconColor() {
        return materialIconColor;
    }

    public void setMaterialIconColor(int materialIconColor) {
        this.materialIconColor = materialIconColor;
        materialIcon.setTextColor(materialIconColor);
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
        creatorName.setTextColor(contentTextColor);
        creationDate.setTextColor(contentTextColor);
        descriptionText.setTextColor(contentTextColor);
        assignmentsTitle.setTextColor(contentTextColor);
        materialTitle.setTextColor(contentTextColor);
    }

    public String getLoadingProgressColor() {
        return loadingProgressColor;
    }

    public void setLoadingProgressColor(String loadingProgressColor) {
        this.loadingProgressColor = loadingProgressColor;
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
    }

    public String getMaterialTitleValue() {
        return materialTitleValue;
    }

    public void setMaterialTitleValue(String materialTitleValue) {
        this.materialTitleValue = materialTitleValue;
        materialTitle.setText(materialTitleValue);
    }
}
