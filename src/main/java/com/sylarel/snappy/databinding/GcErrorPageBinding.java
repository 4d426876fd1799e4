package com.sylarel.snappy.databinding;

import android.view.View;

import com.sylarel.snappy.R;

/** A page binding whose layout also includes the shared error view as R.id.error_view. */
public abstract class GcErrorPageBinding extends GcPageBinding {
    public final GcErrorViewBinding errorView;
    private int errorTextColor;
    private boolean isError;
    private String error;

    protected GcErrorPageBinding(View root) {
        super(root);
        errorView = GcErrorViewBinding.bind(root.findViewById(R.id.error_view));
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
        errorView.setTextColor(errorTextColor);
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
}
