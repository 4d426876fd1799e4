package com.sylarel.snappy.databinding;

import android.view.View;

import com.sylarel.snappy.R;

/**
 * A page binding whose layout also includes the shared error view as R.id.error_view: its text
 * colour and message. Subclasses add the isError switch, as boolean (GcErrorPageBinding) or as
 * Boolean where their fragments were written against that.
 */
public abstract class GcErrorViewPageBinding extends GcPageBinding {
    public final GcErrorViewBinding errorView;
    private int errorTextColor;
    private String error;

    protected GcErrorViewPageBinding(View root) {
        super(root);
        // Runs before any subclass constructor, so errorView is ready for their setters. The
        // layout must contain R.id.error_view.
        errorView = GcErrorViewBinding.bind(root.findViewById(R.id.error_view));
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        // The stored value and the error view are kept in step, so getErrorTextColor reflects what
        // is shown.
        errorView.setTextColor(errorTextColor);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        // Only the message changes. Showing the view is left to the subclass's isError setter.
        errorView.setMessage(error);
    }
}
