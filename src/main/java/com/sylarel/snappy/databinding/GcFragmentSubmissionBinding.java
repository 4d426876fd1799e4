/*
 * Binds the course work detail screen: the work's list, the button to the student's own work, and
 * the included error view. The two button setters store a colour and apply it at once; setIsError
 * takes a nullable Boolean, and only TRUE shows the error view.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/**
 * Binding for R.layout.gc_fragment_submission, the course work detail screen
 * (GCCourseWorkDetailFragment): the work and its materials (attachementList), and the button that
 * opens the student's own work (attachmentAddContainer).
 */
public class GcFragmentSubmissionBinding extends GcErrorViewPageBinding {
    public final RecyclerView attachementList;
    public final TextView attachmentAddContainer;

    private int pButtonBgColor;
    private int pTextColor;
    /**
     * Stays null until setIsError runs, and getIsError returns that null as is.
     */
    private Boolean isError;

    public GcFragmentSubmissionBinding(View root) {
        super(root);
        attachementList = root.findViewById(R.id.attachement_list);
        attachmentAddContainer = root.findViewById(R.id.attachment_add_container);
    }

    public static GcFragmentSubmissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_submission, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentSubmissionBinding bind(View view) {
        return new GcFragmentSubmissionBinding(view);
    }

    public int getPButtonBgColor() {
        return pButtonBgColor;
    }

    /** Background of the your-work button. */
    public void setPButtonBgColor(int pButtonBgColor) {
        this.pButtonBgColor = pButtonBgColor;
        // setBackgroundColor swaps any background the layout defined for a flat colour, so the
        // button shows a plain colour from then on.
        attachmentAddContainer.setBackgroundColor(pButtonBgColor);
    }

    public int getPTextColor() {
        return pTextColor;
    }

    /** Text colour of the your-work button. */
    public void setPTextColor(int pTextColor) {
        this.pTextColor = pTextColor;
        attachmentAddContainer.setTextColor(pTextColor);
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
        // Boolean.TRUE.equals keeps a null argument from being unboxed: null and FALSE both set
        // the view GONE.
        errorView.setVisible(Boolean.TRUE.equals(isError));
    }
}
