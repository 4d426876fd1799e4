/*
 * Returns true when StaticData.jsonObject has an updateSettings object with a non-empty value
 * under either chat key; a missing root or updateSettings object yields false.
 */
package com.sylarel.snappy.hyperstore.home.view

import com.sylarel.snappy.utils.StaticData

internal object HyperStoreChatConfigCheck : () -> Boolean {
    override fun invoke(): Boolean {
        StaticData.jsonObject?.optJSONObject("updateSettings")?.let {
            val evaluateCode = it.optString("zopimChatCode")
            val chatbotCode = it.optString("chatbotSupportUrl")
            return evaluateCode.isEmpty().not()|| chatbotCode.isEmpty().not()
        }
        return false
    }
}
