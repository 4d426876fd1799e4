/*
 * Holds the post composer: an outlined text field, its edit text, the attachment list and the
 * share button. The getter-backed colour setters store the value and apply it to their view at
 * once. setButtonColor only paints. It writes the same button background as setPButtonBgColor, so
 * whichever runs last decides the colour, while getPButtonBgColor reports only what
 * setPButtonBgColor was given.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylarel.snappy.R;

/** Binding for R.layout.fragment_share_announcement: the post box, its attachments and the share button. */
public class FragmentShareAnnouncementBinding extends GcPageBinding {
    public final TextInputLayout container;
    public final TextInputEditText shareEditText;
    public final RecyclerView announcementAttachmentList;
    public final TextView shareButton;

    /**
     * These colours are ARGB ints. Each getter returns 0 until its setter has run.
     */
    private int contentColor;
    private int pButtonBgColor;
    private int pTextColor;
    private int borderColor;

    public FragmentShareAnnouncementBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        shareEditText = root.findViewById(R.id.share_edit_text);
        announcementAttachmentList = root.findViewById(R.id.announcement_attachment_list);
        shareButton = root.findViewById(R.id.share_button);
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

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
        shareEditText.setTextColor(contentColor);
    }

    /**
     * Stores nothing. Example: setPButtonBgColor(blue) then setButtonColor(red) shows red, while
     * getPButtonBgColor still returns blue.
     */
    public void setButtonColor(int buttonColor) {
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

    /**
     * Colours the outline of the TextInputLayout box, not the text inside it.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        container.setBoxStrokeColor(borderColor);
    }
}
