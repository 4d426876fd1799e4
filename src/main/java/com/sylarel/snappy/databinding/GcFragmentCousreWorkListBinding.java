/*
 * Binds one course's work list and the included error view, and keeps the error switch as a
 * nullable Boolean beside the inherited error message and colour.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.gc_fragment_cousre_work_list: one course's course work (GCCourseWorkListFragment). */
public class GcFragmentCousreWorkListBinding extends GcErrorViewPageBinding {
    public final RecyclerView courseList;

    private String errorTextFont;
    /**
     * Null until setIsError is first called; getIsError returns it as is, so callers that unbox it
     * must handle null.
     */
    private Boolean isError;

    public GcFragmentCousreWorkListBinding(View root) {
        super(root);
        courseList = root.findViewById(R.id.course_list);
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

    public String getErrorTextFont() {
        return errorTextFont;
    }

    /** The page font's name, kept with the binding; the error text keeps the system font. */
    public void setErrorTextFont(String errorTextFont) {
        this.errorTextFont = errorTextFont;
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
        // Only Boolean.TRUE shows the error view; null and FALSE both set it GONE, so it takes no
        // layout space, and a null never gets unboxed.
        errorView.setVisible(Boolean.TRUE.equals(isError));
    }
}
