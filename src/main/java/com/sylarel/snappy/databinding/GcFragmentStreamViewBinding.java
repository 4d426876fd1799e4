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

/** Binding for R.layout.gc_fragment_stream_view: one announcement with its materials (GCStreamViewFragment). */
public class GcFragmentStreamViewBinding extends ViewDataBinding {
    public final RecyclerView streamList;
    public final GcErrorViewBinding errorView;
    private final ProgressBar progressBar;

    private int pgBgColor;
    private String loadingProgressColor;
    private int errorTextColor;
    private GCPageResponse base;
    private int pageBgColor;
    private boolean isError;
    private String error;
    private Boolean isPgVisible;

    public GcFragmentStreamViewBinding(View root) {
        super(root);
        streamList = root.findViewById(R.id.stream_list);
        errorView = GcErrorViewBinding.bind(root.findViewById(R.id.error_view));
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static GcFragmentStreamViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gc_fragment_stream_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentStreamViewBinding bind(View view) {
        return new GcFragmentStreamViewBinding(view);
    }

    public int getPgBgColor() {
        return pgBgColor;
    }

    /** Background behind the loading spinner. */
    public void setPgBgColor(int pgBgColor) {
        this.pgBgColor = pgBgColor;
        progressBar.setBackgroundColor(pgBgColor);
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

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
        errorView.setVisible(isError);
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
