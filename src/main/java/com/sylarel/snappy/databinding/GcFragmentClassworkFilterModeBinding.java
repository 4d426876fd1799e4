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
import com.sylarel.snappy.classroom.bridgecodes.GCLanguageSettings;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;

/**
 * Binding for R.layout.gc_fragment_classwork_filter_mode: the student's own work in one course
 * (GCStudentClassworkFragment), under an "assigned to" header.
 */
public class GcFragmentClassworkFilterModeBinding extends ViewDataBinding {
    public final TextView assignText;
    public final View divider;
    public final RecyclerView courseList;
    public final GcErrorViewBinding errorView;
    public final ProgressBar progressBar;

    private int errorTextColor;
    private String loadingProgressColor;
    private int pageBgColor;
    private int contentActiveColor;
    private GCPageResponse base;
    private int badgeColor;
    private int dividerColor;
    private GCLanguageSettings lang;
    private int pgBgColor;
    private Boolean isError;
    private String error;
    private Boolean isPgVisible;

    public GcFragmentClassworkFilterModeBinding(View root) {
        super(root);
        assignText = root.findViewById(R.id.assign_text);
        divider = root.findViewById(R.id.divider);
        courseList = root.findViewById(R.id.course_list);
        errorView = GcErrorViewBinding.bind(root.findViewById(R.id.error_view));
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static GcFragmentClassworkFilterModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_classwork_filter_mode, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentClassworkFilterModeBinding bind(View view) {
        return new GcFragmentClassworkFilterModeBinding(view);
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

    public int getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(int pageBgColor) {
        this.pageBgColor = pageBgColor;
        getRoot().setBackgroundColor(pageBgColor);
    }

    public int getContentActiveColor() {
        return contentActiveColor;
    }

    /** Text colour of the "assigned to" header. */
    public void setContentActiveColor(int contentActiveColor) {
        this.contentActiveColor = contentActiveColor;
        assignText.setTextColor(contentActiveColor);
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    /** The page's badge colour, kept with the binding; the list rows draw their own state badges. */
    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        divider.setBackgroundColor(dividerColor);
    }

    public GCLanguageSettings getLang() {
        return lang;
    }

    /** The page texts; the header text itself is set by the fragment with the user's name. */
    public void setLang(GCLanguageSettings lang) {
        this.lang = lang;
    }

    public int getPgBgColor() {
        return pgBgColor;
    }

    /** Background behind the loading spinner. */
    public void setPgBgColor(int pgBgColor) {
        this.pgBgColor = pgBgColor;
        progressBar.setBackgroundColor(pgBgColor);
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
