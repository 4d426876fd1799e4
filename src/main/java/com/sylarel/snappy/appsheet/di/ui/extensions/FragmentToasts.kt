package com.sylarel.snappy.appsheet.di.ui.extensions

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows the message in a long toast, while the fragment is attached. */
fun Fragment.showToastL(message: String?) {
    // A detached fragment has no context, so the message is dropped.
    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
}
