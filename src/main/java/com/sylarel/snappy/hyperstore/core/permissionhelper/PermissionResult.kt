package com.sylarel.snappy.hyperstore.core.permissionhelper

/** Outcome of GoogleClassroomBaseActivity.askCompactPermissions. */
interface PermissionResult {
    /**
     * All requested permissions were granted.
     */
    fun permissionGranted()
    /**
     * Denied without "don't ask again", so the request can be made again.
     */
    fun permissionDenied()
    /** At least one permission was denied with "don't ask again". */
    fun permissionForeverDenied()
}
