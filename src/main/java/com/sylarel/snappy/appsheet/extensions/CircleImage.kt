package com.sylarel.snappy.appsheet.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** ImageView.setDefaultImageCircle for callers that pass the view. */
fun setDefaultImageCircle(imageView: ImageView, thumbnailUrl: String, defaultImgDrawable: Drawable) =
    imageView.setDefaultImageCircle(thumbnailUrl, defaultImgDrawable)
