package com.sylarel.snappy.hyperstore.utils

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object DesignUtil {

    /** A filled circle with a border strokeWidth dp wide, e.g. for a round button background. */
    fun getCircularBg(fillColor: Int, strokeColor: Int, strokeWidth: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            // strokeWidth is in dp. At density 2.0, 3 dp gives a 6 px border, and fractions are
            // cut off.
            setStroke((strokeWidth * Resources.getSystem().displayMetrics.density).toInt(), strokeColor)
        }
}
