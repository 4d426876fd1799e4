package com.sylarel.snappy.appsheet.extensions

/** An anchor's href, with its quote and the link; the tag's other attributes are kept. */
private val ANCHOR_HREF = Regex("(<a\\b[^>]*?)\\bhref\\s*=\\s*([\"'])(.*?)\\2", RegexOption.IGNORE_CASE)

/**
 * This HTML with each link made to go through the page's "Android" JavaScript bridge
 * (WebAppClass.openDeeplink), so the app, not the web view, opens what a tapped link points at.
 */
fun String.getDeeplinkHtml(): String =
    ANCHOR_HREF.replace(this) { match ->
        val link = match.groupValues[3]
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\"", "&quot;")
        "${match.groupValues[1]}href=\"javascript:void(0)\" onclick=\"Android.openDeeplink('$link')\""
    }
