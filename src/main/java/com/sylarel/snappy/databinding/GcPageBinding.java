package com.sylarel.snappy.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.utils.ColorParserKt;

/**
 * Variables shared by the Classroom page layouts: the page data, the page background and the
 * loading spinner (R.id.progress_bar).
 */
public abstract class GcPageBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    private final GradientDrawable progressBg = new GradientDrawable();
    private GCPageResponse base;
    private int pageBgColor;
    private int pgBgColor;
    private String loadingProgressColor;
    private Boolean isPgVisible;

    protected GcPageBinding(View root) {
        super(root);
        // The layout must contain progress_bar, or the two lines below throw NullPointerException.
        progressBar = root.findViewById(R.id.progress_bar);
        // One drawable, made once and set as the spinner's background here. setPgBgColor recolours
        // it in place without resetting the background.
        progressBg.setShape(GradientDrawable.OVAL);
        progressBar.setBackground(progressBg);
    }

    /** Shows the texts the page data holds; pages whose texts are set by their fragment show none. */
    protected void applyBase(GCPageResponse base) {
    }

    public GCPageResponse getBase() {
        return base;
    }

    public void setBase(GCPageResponse base) {
        this.base = base;
        // A null base is stored, but the views keep whatever applyBase last showed.
        if (base != null) {
            applyBase(base);
        }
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

    public void setPgBgColor(int pgBgColor) {
        this.pgBgColor = pgBgColor;
        progressBg.setColor(pgBgColor);
    }

    public String getLoadingProgressColor() {
        return loadingProgressColor;
    }

    /** A colour string such as "#1A73E8", read as the page colours are. */
    public void setLoadingProgressColor(String loadingProgressColor) {
        this.loadingProgressColor = loadingProgressColor;
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorParserKt.getColor(loadingProgressColor)));
    }

    public Boolean getIsPgVisible() {
        return isPgVisible;
    }

    /** null counts as false. */
    public void setIsPgVisible(Boolean isPgVisible) {
        this.isPgVisible = isPgVisible;
        // GONE, not INVISIBLE, so the hidden spinner takes no layout space.
        progressBar.setVisibility(Boolean.TRUE.equals(isPgVisible) ? View.VISIBLE : View.GONE);
    }
}
