package com.sylarel.snappy.appsheet.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.sylarel.snappy.utils.volleyUtil.VolleySingleton

/**
 * Shows the default drawable, then the image at thumbnailUrl cut to a circle once it has loaded.
 * An empty URL, or an image that does not load, leaves the default; so does a reply that arrives
 * after the view (a recycled row) has been given another URL.
 */
fun ImageView.setDefaultImageCircle(thumbnailUrl: String, defaultImgDrawable: Drawable) {
    setImageDrawable(defaultImgDrawable)
    // The tag records the URL this view wants now; the reply below is checked against it.
    tag = thumbnailUrl
    if (thumbnailUrl.isEmpty()) return
    val request = ImageRequest(
        thumbnailUrl,
        Response.Listener<Bitmap> { bitmap ->
            if (tag == thumbnailUrl) setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true })
        },
        0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null
    )
    VolleySingleton.getInstance(context).addToRequestQueue(request)
}
