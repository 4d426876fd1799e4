package com.sylarel.snappy.utils.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sylarel.snappy.appsheet.extensions.iconFontTypeface

/** A text view in the icon font; its icon is set with setIconFont(name). */
class CoreIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Runs after the superclass constructor, so it replaces any font given in XML attributes.
     */
    init {
        typeface = iconFontTypeface(context)
    }
}
