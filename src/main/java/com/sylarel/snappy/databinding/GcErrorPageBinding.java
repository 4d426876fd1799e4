package com.sylarel.snappy.databinding;

import android.view.View;

/** A page binding with the shared error view (R.id.error_view) and a boolean isError switch. */
public abstract class GcErrorPageBinding extends GcErrorViewPageBinding {
    private boolean isError;

    protected GcErrorPageBinding(View root) {
        super(root);
    }

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
        // false hides the error view with GONE, so it frees its space for the page.
        errorView.setVisible(isError);
    }
}
