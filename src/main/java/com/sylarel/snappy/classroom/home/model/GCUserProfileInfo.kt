package com.sylarel.snappy.classroom.home.model

import com.sylarel.snappy.classroom.util.GCPreferenceKey
import com.sylarel.snappy.classroom.util.GCPrefrence

/**
 * The signed-in user as saved in the "ClassRoom" preferences at sign-in. The values are read when
 * the object is built, so a new object is needed to see later changes. A missing value reads "".
 */
class GCUserProfileInfo {
    /**
     * The flag and each value below are separate keys, so a true flag alone does not mean the
     * token or id is non-empty.
     */
    val isUserLoggedIn: Boolean = GCPrefrence.getBoolean(GCPreferenceKey.CLASSROOM_LOGGED_IN)
    val provideRefreshToken: String? = GCPrefrence.getString(GCPreferenceKey.REFRESH_TOKEN)
    val provideUserNameField: String? = GCPrefrence.getString(GCPreferenceKey.USER_NAME)
    val provideUserImageField: String? = GCPrefrence.getString(GCPreferenceKey.USER_IMAGE)
    val provideUserId: String? = GCPrefrence.getString(GCPreferenceKey.USER_ID)
}
