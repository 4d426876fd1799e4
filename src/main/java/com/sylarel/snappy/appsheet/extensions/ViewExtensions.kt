package com.sylarel.snappy.appsheet.extensions

import android.app.Activity
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Runs the action on a click, but not on a click that comes within debounceTime ms of the last
 * one that ran it, so a double tap does not act twice.
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Null until the first click, so the first click always runs.
        private var lastClickTime: Long? = null

        override fun onClick(v: View) {
            // elapsedRealtime does not jump when the wall clock is changed.
            val now = SystemClock.elapsedRealtime()
            val last = lastClickTime
            // With 600 ms, clicks at 0, 400 and 700 ms run at 0 and 700. The one at 400 is dropped
            // and does not restart the wait.
            if (last != null && now - last < debounceTime) return
            lastClickTime = now
            action()
        }
    })
}

/** Shows the error icon of the error view in this icon text view. */
fun TextView.error404() {
    setIconFont("iconz-error")
}

/** Inflates the layout into this parent, not attached, and returns its binding. */
fun <T : ViewDataBinding> ViewGroup.inflateBinding(@LayoutRes layoutRes: Int): T =
    DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, this, false)

/** The screen's width and height in pixels. */
fun Activity.getDeviceDimensions(): Pair<Int, Int> {
    val metrics = resources.displayMetrics
    return Pair(metrics.widthPixels, metrics.heightPixels)
}
