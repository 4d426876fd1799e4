/*
 * Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is not served here).
 * Only the members this project calls. Hand-written binding classes set their variables straight
 * onto the views, so there is nothing pending to execute.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void executePendingBindings() {
    }
}
