package com.snappy.core.ui.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard shown for the view, or for the focused view when view is null. */
fun Activity.hideKeyBoard(view: View?) {
    // With no view and nothing focused there is no window token, so this does nothing.
    val target = view ?: currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(target.windowToken, 0)
}
