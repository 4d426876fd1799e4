package com.sylarel.snappy.utils

import android.graphics.Color

/**
 * The colour int of a "#rrggbb" or "#aarrggbb" page colour; a missing or unreadable colour gives
 * black.
 */
fun getColor(color: String?): Int =
    try {
        // Surrounding spaces are ignored. A null or malformed colour throws, and the result is
        // black.
        Color.parseColor(color?.trim())
    } catch (e: Exception) {
        Color.BLACK
    }
