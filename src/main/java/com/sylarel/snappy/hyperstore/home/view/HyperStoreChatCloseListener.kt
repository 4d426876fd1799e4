/*
 * Hides the hyperstore chat support container on click and records the closed state in
 * SylarelApplication.IS_CHAT_CLOSED_HS.
 */
package com.sylarel.snappy.hyperstore.home.view

import android.view.View

import com.sylarel.snappy.SylarelApplication

internal class HyperStoreChatCloseListener(private val chatSupportContainer: View) : (View) -> Unit {
    override fun invoke(v: View) {
        SylarelApplication.IS_CHAT_CLOSED_HS = true
        chatSupportContainer.visibility = View.GONE
    }
}
