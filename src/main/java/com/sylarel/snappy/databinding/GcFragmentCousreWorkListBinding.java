package com.sylarel.snappy.databinding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/** Binding for R.layout.gc_fragment_cousre_work_list: one course's course work (GCCourseWorkListFragment). */
public class GcFragmentCousreWorkListBinding extends ViewDataBinding {
    public final RecyclerView courseList;
    public final GcErrorViewBinding errorView;
    public final ProgressBar progressBar;

    private int errorTextColor;
    private String loadingProgressColor;
    private int pgBgColor;
    private int pageBgColor;
    private String errorTextFont;
    private GCPageResponse base;
    private Boolean isError;
    private String error;
    private Boolean isPgVisible;

    public GcFragmentCousreWorkListBinding(View root) {
        super(root);
        courseList = root.findViewById(R.id.course_list);
        errorView = GcErrorViewBinding.bind(root.findViewById(R.id.error_view));
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static GcFragmentCousreWorkListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_cousre_work_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentCousreWorkListBinding bind(View view) {
        return new GcFragmentCousreWorkListBinding(view);
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        errorView.setTextColor(errorTextColor);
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

    public int getPgBgColor() {
        return pgBgColor;
    }

    /** Background behind the loading spinner. */
    public void setPgBgColor(int pgBgColor) {
        this.pgBgColor = pgBgColor;
        progressBar.setBackgroundColor(pgBgColor);
    }

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        getRoot().setBackgroundColor(pageBgColor);
    }

    public String getErrorTextFont() {
        return errorTextFont;
    }

    /** The page font's name, kept with the binding; the error text keeps the system font. */
    public void setErrorTextFont(String errorTextFont) {
        this.errorTextFont = errorTextFont;
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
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

    public Boolean getIsPgVisible() {
        return isPgVisible;
    }

    public void setIsPgVisible(Boolean isPgVisible) {
        this.isPgVisible = isPgVisible;
        progressBar.setVisibility(Boolean.TRUE.equals(isPgVisible) ? View.VISIBLE : View.GONE);
    }
}
