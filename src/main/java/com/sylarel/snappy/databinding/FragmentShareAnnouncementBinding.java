package com.sylarel.snappy.databinding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/** Binding for R.layout.fragment_share_announcement: the post box, its attachments and the share button. */
public class FragmentShareAnnouncementBinding extends ViewDataBinding {
    public final TextInputLayout container;
    public final TextInputEditText shareEditText;
    public final RecyclerView announcementAttachmentList;
    public final TextView shareButton;
    private final ProgressBar progressBar;

    private GCPageResponse base;
    private int pageBgColor;
    private Boolean isPgVisible;
    private String loadingProgressColor;
    private int contentColor;
    private int buttonColor;
    private int pButtonBgColor;
    private int pTextColor;
    private int borderColor;
    private int pgBgColor;

    public FragmentShareAnnouncementBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        shareEditText = root.findViewById(R.id.share_edit_text);
        announcementAttachmentList = root.findViewById(R.id.announcement_attachment_list);
        shareButton = root.findViewById(R.id.share_button);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static FragmentShareAnnouncementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_share_announcement, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentShareAnnouncementBinding bind(View view) {
        return new FragmentShareAnnouncementBinding(view);
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        getRoot().setBackgroundColor(pageBgColor);
    }

    public Boolean getIsPgVisible() {
        return isPgVisible;
    }

    public void setIsPgVisible(Boolean isPgVisible) {
        this.isPgVisible = isPgVisible;
        progressBar.setVisibility(Boolean.TRUE.equals(isPgVisible) ? View.VISIBLE : View.GONE);
    }

    public String getLoadingProgressColor() {
        return loadingProgressColor;
    }

    /** Colour string of the loading spinner; one that does not parse leaves the spinner's own colour. */
    public void setLoadingProgressColor(String loadingProgressColor) {
        this.loadingProgressColor = loadingProgressColor;
        try {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(loadingProgressColor)));
        } catch (RuntimeException notAColour) {
            // null or not a colour string
        }
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
        shareEditText.setTextColor(contentColor);
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        shareButton.setBackgroundColor(buttonColor);
    }

    public int getPButtonBgColor() {
        return pButtonBgColor;
    }

    public void setPButtonBgColor(int pButtonBgColor) {
        this.pButtonBgColor = pButtonBgColor;
        shareButton.setBackgroundColor(pButtonBgColor);
    }

    public int getPTextColor() {
        return pTextColor;
    }

    public void setPTextColor(int pTextColor) {
        this.pTextColor = pTextColor;
        shareButton.setTextColor(pTextColor);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        container.setBoxStrokeColor(borderColor);
    }

    public int getPgBgColor() {
        return pgBgColor;
    }

    public void setPgBgColor(int pgBgColor) {
        this.pgBgColor = pgBgColor;
        progressBar.setBackgroundColor(pgBgColor);
    }
}
