package com.sylarel.snappy.hyperstore.extensions

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentTransaction

/**
 * Runs the action on a click, but not on a click that comes within debounceTime ms of the last
 * one that ran it, so a double tap does not act twice.
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Null until the first click, so the first click always runs the action.
        private var lastClickTime: Long? = null

        override fun onClick(v: View) {
            // elapsedRealtime does not move with wall-clock changes, so setting the clock back
            // cannot block clicks.
            val now = SystemClock.elapsedRealtime()
            val last = lastClickTime
            // A dropped click does not restart the window. With 600 ms, taps at 0, 500 and 700 ms
            // run the action at 0 and 700.
            if (last != null && now - last < debounceTime) return
            lastClickTime = now
            action()
        }
    })
}

/** Mirrors the view left to right when the layout runs right to left, e.g. a back arrow. */
fun View.mirrorView() {
    scaleX = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f
}

/** Sets the given margins (in px) and keeps the others. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Does nothing when the view has no margin params, e.g. before it has a parent.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    // Setting layoutParams again makes the view request a layout, so the new margins take effect.
    layoutParams = params
}

/** The transaction with screens sliding in and out. */
fun FragmentTransaction.withSlideAnimation(): FragmentTransaction =
    setCustomAnimations(
        android.R.anim.slide_in_left,
        android.R.anim.slide_out_right,
        android.R.anim.slide_in_left,
        android.R.anim.slide_out_right
    )

/** Inflates the layout into this parent, not attached, and returns its binding. */
fun <T : ViewDataBinding> ViewGroup.inflateBinding(@LayoutRes layoutRes: Int): T =
    DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, this, false)
