package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCLanguageSettings;

/**
 * Binding for R.layout.gc_fragment_classwork_filter_mode: the student's own work in one course
 * (GCStudentClassworkFragment), under an "assigned to" header.
 */
public class GcFragmentClassworkFilterModeBinding extends GcErrorViewPageBinding {
    public final TextView assignText;
    public final View divider;
    public final RecyclerView courseList;

    private int contentActiveColor;
    private int badgeColor;
    private int dividerColor;
    private GCLanguageSettings lang;
    /**
     * Boxed, so a page may leave it null. Null counts as no error.
     */
    private Boolean isError;

    public GcFragmentClassworkFilterModeBinding(View root) {
        super(root);
        assignText = root.findViewById(R.id.assign_text);
        divider = root.findViewById(R.id.divider);
        courseList = root.findViewById(R.id.course_list);
    }

    public static GcFragmentClassworkFilterModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflating, so attachToParent true needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.gc_fragment_classwork_filter_mode, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static GcFragmentClassworkFilterModeBinding bind(View view) {
        return new GcFragmentClassworkFilterModeBinding(view);
    }

    public int getContentActiveColor() {
        return contentActiveColor;
    }

    /** Text colour of the "assigned to" header. */
    public void setContentActiveColor(int contentActiveColor) {
        this.contentActiveColor = contentActiveColor;
        assignText.setTextColor(contentActiveColor);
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
        // Colours the line under the "assigned to" header.
        divider.setBackgroundColor(dividerColor);
    }

    public GCLanguageSettings getLang() {
        return lang;
    }

    /** The page texts; the header text itself is set by the fragment with the user's name. */
    public void setLang(GCLanguageSettings lang) {
        this.lang = lang;
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
        // Boolean.TRUE.equals keeps a null value from throwing on unboxing. It hides the error
        // view instead.
        errorView.setVisible(Boolean.TRUE.equals(isError));
    }
}
