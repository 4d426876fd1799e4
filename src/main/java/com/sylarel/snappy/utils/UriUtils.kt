package com.sylarel.snappy.utils

import android.app.Activity
import android.os.Environment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Names and files for camera captures. The files are made in the app's external files folders
 * (Pictures, Movies), which the app's FileProvider ("<package>.provider") shares with the camera.
 */
object UriUtils {

    /** The current time as yyyyMMdd_HHmmss, for new file names. */
    fun getTimeStamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

    /** A new empty .jpg for the camera to write a photo into; null when it cannot be made. */
    fun createImageFile(activity: Activity): File? =
        createFile(activity, Environment.DIRECTORY_PICTURES, "JPEG_", ".jpg")

    /** A new empty .mp4 for the camera to write a video into; null when it cannot be made. */
    fun createVideoFile(activity: Activity): File? =
        createFile(activity, Environment.DIRECTORY_MOVIES, "VID_", ".mp4")

    private fun createFile(activity: Activity, type: String, prefix: String, suffix: String): File? =
        try {
            // createTempFile adds random digits, so two captures in the same second get different
            // names. A null folder, when external storage is unavailable, puts the file in the
            // system temp folder.
            File.createTempFile(prefix + getTimeStamp() + "_", suffix, activity.getExternalFilesDir(type))
        } catch (e: IOException) {
            null
        }
}
