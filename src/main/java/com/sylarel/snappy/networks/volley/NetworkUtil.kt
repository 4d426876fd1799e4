/*
 * Reports whether the device has a connected network, asking the application's ConnectivityManager
 * on each call.
 */
package com.sylarel.snappy.networks.volley

import android.content.Context
import android.net.ConnectivityManager
import com.sylarel.snappy.SylarelApplication

object NetworkUtil {

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = SylarelApplication.getAppInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the result is null, which compares as false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
