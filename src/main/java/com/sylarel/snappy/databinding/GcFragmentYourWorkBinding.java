/*
 * Binds the student's own work screen: title, submission state, divider, attachment list and
 * turn-in button, plus the included error view. Each colour setter stores its value and pushes it
 * straight onto its views, so the getters report the last colour applied; setContentTextColor
 * covers two views at once. The error switch is a nullable Boolean.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/**
 * Binding for R.layout.gc_fragment_your_work, the student's own work for one course work
 * (GCYourWorkFragment): its title, the submission's state, the attachments and the turn-in /
 * unsubmit button.
 */
public class GcFragmentYourWorkBinding extends GcErrorViewPageBinding {
    public final TextView courseWorkTitle;
    public final TextView submissionState;
    public final View divider;
    public final RecyclerView attachmentList;
    public final TextView turnInButton;

    private int contentTextColor;
    private int dividerColor;
    private int pButtonBgColor;
    private int pTextColor;
    /**
     * Null until the first setIsError call; getIsError returns it without conversion.
     */
    private Boolean isError;

    public GcFragmentYourWorkBinding(View root) {
        super(root);
        courseWorkTitle = root.findViewById(R.id.course_work_title);
        submissionState = root.findViewById(R.id.submission_state);
        divider = root.findViewById(R.id.divider);
        attachmentList = root.findViewById(R.id.attachment_list);
        turnInButton = root.findViewById(R.id.turn_in_button);
    }

    public static GcFragmentYourWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_your_work, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentYourWorkBinding bind(View view) {
        return new GcFragmentYourWorkBinding(view);
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    /** Text colour of the title and the state. */
    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        // Title and state always get the same colour here; a later call repaints both.
        courseWorkTitle.setTextColor(contentTextColor);
        submissionState.setTextColor(contentTextColor);
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        // The divider is a plain View, so its background colour is all that draws it.
        divider.setBackgroundColor(dividerColor);
    }

    public int getPButtonBgColor() {
        return pButtonBgColor;
    }

    /** Background of the turn-in / unsubmit button. */
    public void setPButtonBgColor(int pButtonBgColor) {
        this.pButtonBgColor = pButtonBgColor;
        // Replaces any background the layout gave the button with a flat colour.
        turnInButton.setBackgroundColor(pButtonBgColor);
    }

    public int getPTextColor() {
        return pTextColor;
    }

    /** Text colour of the turn-in / unsubmit button. */
    public void setPTextColor(int pTextColor) {
        this.pTextColor = pTextColor;
        // Only the text colour changes; this binding sets no label text.
        turnInButton.setTextColor(pTextColor);
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
        // Only Boolean.TRUE shows the error view; null and FALSE hide it as GONE, and a null is
        // never unboxed.
        errorView.setVisible(Boolean.TRUE.equals(isError));
    }
}
