package com.sylarel.snappy.appsheet.extensions

import android.app.Activity
import android.os.Handler

/** Runs the action on the main thread after the delay, e.g. so a "processing" overlay shows before a screen closes. */
fun Activity.runUIWithDelay(action: Runnable, delayMillis: Long = 1000L) {
    // No handle is kept, so the action cannot be cancelled. It still runs if the activity finishes
    // first.
    Handler(mainLooper).postDelayed(action, delayMillis)
}
