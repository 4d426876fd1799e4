package com.sylarel.snappy.appsheet.extensions

import android.content.Context
import android.widget.Toast

/** Shows the message in a long toast. */
fun Context.showToastL(message: String?) {
    // Toast needs a thread with a Looper, normally the main thread.
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
