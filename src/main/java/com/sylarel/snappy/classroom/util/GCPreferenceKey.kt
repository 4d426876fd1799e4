/*
 * Keys for the ClassRoom preferences read and written through GCPrefrence; each key's text is its
 * own name.
 */
package com.sylarel.snappy.classroom.util

object GCPreferenceKey {
    val USER_NAME: String = "USER_NAME"
    val USER_EMAIL: String = "USER_EMAIL"
    val REFRESH_TOKEN: String = "REFRESH_TOKEN"
    val USER_IMAGE: String = "USER_IMAGE"
    val USER_ID: String = "USER_ID"
    val CLASSROOM_LOGGED_IN: String = "CLASSROOM_LOGGED_IN"
}
