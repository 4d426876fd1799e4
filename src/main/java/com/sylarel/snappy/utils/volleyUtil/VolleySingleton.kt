package com.sylarel.snappy.utils.volleyUtil

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The one Volley request queue of the app, built on the application context at first use. */
class VolleySingleton private constructor(context: Context) {

    /**
     * Built on the application context, so the queue does not hold the activity passed in.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: VolleySingleton? = null

        fun getInstance(context: Context): VolleySingleton =
            instance ?: synchronized(this) {
                // Checked again inside the lock, so threads racing at first use build only one
                // queue.
                instance ?: VolleySingleton(context).also { instance = it }
            }
    }
}
