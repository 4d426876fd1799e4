package com.sylarel.snappy.testapp.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.sylarel.snappy.utils.volleyUtil.VolleySingleton

/** Loads the image at url into this view; nothing is shown until it has loaded. */
fun ImageView.setImageWithoutPlaceHolder(url: String) {
    // 0, 0 asks for the full-size bitmap. With no error listener, a failed load leaves the view
    // unchanged.
    val request = ImageRequest(
        url,
        Response.Listener<Bitmap> { bitmap -> setImageBitmap(bitmap) },
        0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, null
    )
    VolleySingleton.getInstance(context).addToRequestQueue(request)
}
