package com.sylarel.snappy.appsheet.extensions

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/** Where the icon font is shipped in the app's assets. */
private const val ICON_FONT_ASSET = "fonts/iconz.ttf"

/**
 * Set by the first iconFontTypeface call and kept for the life of the process.
 */
private var iconTypeface: Typeface? = null

/** The glyph of each icon name the app uses, as drawn by the icon font. */
private val ICON_GLYPHS = mapOf(
    "iconz-back" to "\u2190",
    "iconz-menu" to "\u2630",
    "iconz-student-work" to "\u270D",
    "iconz-filter" to "\u25BD",
    "iconz-attachment" to "\u2295",
    "iconz-classes" to "\u2302",
    "iconz-invitation" to "\u2709",
    "iconz-calendar" to "\u25A6",
    "iconz-todo" to "\u2611",
    "iconz-folder" to "\u274F",
    "iconz-privacy" to "\u2602",
    "iconz-terms" to "\u2696",
    "iconz-logout" to "\u279C",
    "iconz-plus" to "\u271A",
    "iconz-announcement" to "\u275D",
    "iconz-assignment" to "\u270E",
    "iconz-question" to "\u2047",
    "iconz-material" to "\u25A4",
    "iconz-delete" to "\u2716",
    "iconz-drive" to "\u25B3",
    "iconz-link" to "\u26AD",
    "iconz-form" to "\u25A3",
    "iconz-image" to "\u25E9",
    "iconz-video" to "\u25B6",
    "iconz-doc" to "\u00B6",
    "iconz-sheet" to "\u25A9",
    "iconz-slide" to "\u25AD",
    "iconz-pdf" to "\u25EB",
    "iconz-chat" to "\u2706",
    "iconz-error" to "\u26A0"
)

/** The icon font, loaded from the assets once. */
internal fun iconFontTypeface(context: Context): Typeface =
    iconTypeface ?: Typeface.createFromAsset(context.applicationContext.assets, ICON_FONT_ASSET)
        .also { iconTypeface = it }

/**
 * Shows the named icon in this text view: the icon font and the icon's glyph. A name the font has
 * no icon for shows nothing.
 */
fun TextView.setIconFont(name: String?) {
    // createFromAsset throws when the font file is absent from the assets.
    typeface = iconFontTypeface(context)
    // A null or unknown name gives empty text, so the view is blank rather than showing the name.
    text = ICON_GLYPHS[name] ?: ""
}
