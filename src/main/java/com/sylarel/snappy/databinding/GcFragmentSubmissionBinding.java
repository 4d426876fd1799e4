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

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Binding for R.layout.gc_fragment_submission, the course work detail screen
 * (GCCourseWorkDeatilFragment): the work and its materials (attachementList), and the button that
 * opens the student's own work (attachmentAddContainer).
 */
public class GcFragmentSubmissionBinding extends ViewDataBinding {
    public final RecyclerView attachementList;
    public final TextView attachmentAddContainer;
    public final GcErrorViewBinding errorView;
    public final ProgressBar progressBar;

    private GCPageResponse base;
    private int pageBgColor;
    private int pgBgColor;
    private int pButtonBgColor;
    private int pTextColor;
    private String loadingProgressColor;
    private int errorTextColor;
    private Boolean isPgVisible;
    private Boolean isError;
    private String error;

    public GcFragmentSubmissionBinding(View root) {
        super(root);
        attachementList = root.findViewById(R.id.attachement_list);
        attachmentAddContainer = root.findViewById(R.id.attachment_add_container);
        errorView = GcErrorViewBinding.bind(root.findViewById(R.id.error_view));
        progressBar = root.findViewById(R.id.progress_bar);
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

    public int getPgBgColor() {
        return pgBgColor;
    }

    /** Background behind the loading spinner. */
    public void setPgBgColor(int pgBgColor) {
        this.pgBgColor = pgBgColor;
        progressBar.setBackgroundColor(pgBgColor);
    }

    public int getPButtonBgColor() {
        return pButtonBgColor;
    }

    /** Background of the your-work button. */
    public void setPButtonBgColor(int pButtonBgColor) {
        this.pButtonBgColor = pButtonBgColor;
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

    public int getErrorTextColor() {
        return errorTextColor;
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        errorView.setTextColor(errorTextColor);
    }

    public Boolean getIsPgVisible() {
        return isPgVisible;
    }

    public void setIsPgVisible(Boolean isPgVisible) {
        this.isPgVisible = isPgVisible;
        progressBar.setVisibility(Boolean.TRUE.equals(isPgVisible) ? View.VISIBLE : View.GONE);
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
        errorView.setVisible(Boolean.TRUE.equals(isError));
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        errorView.setMessage(error);
    }
}
