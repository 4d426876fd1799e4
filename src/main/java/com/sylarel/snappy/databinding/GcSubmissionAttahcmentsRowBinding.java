/*
 * Binds one attachment row of a student's submission. It looks up the container, the icon-font
 * icon, the thumbnail image, the name and the divider. Each colour setter stores its value and
 * paints one view right away. setSubmissionIcon renders the glyph name into attachmentIcon.
 * Nothing here chooses between the icon and the thumbnail or loads an image into the thumbnail, so
 * callers handle both.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.IconFontKt;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.utils.view.CoreIconView;

/**
 * Binding for R.layout.gc_submission_attahcments_row, one attachment of the student's work: an
 * icon-font icon (attachmentIcon) or a video thumbnail (attachmentIconThumbnail), and its name.
 */
public class GcSubmissionAttahcmentsRowBinding extends ViewDataBinding {
    public final View container;
    public final CoreIconView attachmentIcon;
    public final ImageView attachmentIconThumbnail;
    public final TextView attachmentName;
    public final View divider;

    private GCPageResponse base;
    private int dividerColor;
    private int attachmentNameColor;
    private int pageBgColor;
    private int closeButtonColor;
    private int iconColor;
    private String submissionIcon;

    public GcSubmissionAttahcmentsRowBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        attachmentIcon = root.findViewById(R.id.attachment_icon);
        attachmentIconThumbnail = root.findViewById(R.id.attachment_icon_thumbnail);
        attachmentName = root.findViewById(R.id.attachment_name);
        divider = root.findViewById(R.id.divider);
    }

    public static GcSubmissionAttahcmentsRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the row root. When attachToParent is true, parent
        // must be non-null.
        View view = inflater.inflate(R.layout.gc_submission_attahcments_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcSubmissionAttahcmentsRowBinding bind(View view) {
        return new GcSubmissionAttahcmentsRowBinding(view);
    }

    public GCPageResponse getBase() {
        return base;
    }

    /**
     * Stored only; no text of the row is read from the response here.
     */
    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        // divider is a plain View, so its background colour is the whole line.
        divider.setBackgroundColor(dividerColor);
    }

    public int getAttachmentNameColor() {
        return attachmentNameColor;
    }

    public void setAttachmentNameColor(int attachmentNameColor) {
        this.attachmentNameColor = attachmentNameColor;
        attachmentName.setTextColor(attachmentNameColor);
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        // Painted on the row's root view rather than on container.
        getRoot().setBackgroundColor(pageBgColor);
    }

    public int getCloseButtonColor() {
        return closeButtonColor;
    }

    /** Colour for a remove button; submitted attachments are not removed here, so the row has none. */
    public void setCloseButtonColor(int closeButtonColor) {
        this.closeButtonColor = closeButtonColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        // The glyph is drawn as text, so setTextColor is what tints it. It is set apart from the
        // glyph name, so the two setters can run in either order.
        attachmentIcon.setTextColor(iconColor);
    }

    public String getSubmissionIcon() {
        return submissionIcon;
    }

    /** The icon-font name of the attachment's icon. */
    public void setSubmissionIcon(String submissionIcon) {
        this.submissionIcon = submissionIcon;
        IconFontKt.setIconFont(attachmentIcon, submissionIcon);
    }
}
