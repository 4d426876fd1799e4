package com.sylarel.snappy.hyperstore.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps text to at most max characters, like InputFilter.LengthFilter; with showEllipsis, cut text
 * ends in "…" within the limit, so a long title reads as cut.
 */
class CoreInputLengthFilter(private val max: Int, private val showEllipsis: Boolean) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left once the replaced range is removed. With max 10, dest "abcdefgh" and nothing
        // replaced, keep is 2.
        val keep = max - (dest.length - (dend - dstart))
        if (keep >= end - start) return null
        if (keep <= 0) return ""
        // One place goes to "…". With keep 2, one pasted character plus "…" is kept.
        var cut = start + if (showEllipsis) keep - 1 else keep
        // A surrogate pair is never split; the whole pair is dropped.
        if (cut > start && Character.isHighSurrogate(source[cut - 1])) cut--
        val kept = source.subSequence(start, cut)
        return if (showEllipsis) "$kept\u2026" else kept
    }
}
