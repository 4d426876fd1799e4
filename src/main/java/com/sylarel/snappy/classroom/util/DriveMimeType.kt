/*
 * Holds the Google Drive MIME type strings for Google-native items, such as documents, sheets,
 * folders and shortcuts, so an item's mimeType can be compared against them.
 */
package com.sylarel.snappy.classroom.util

class DriveMimeType {
    companion object{
        /**
         * These are declared val rather than const, so Java callers reach them through Companion
         * getters.
         */
        val DRIVE_SHORT_CUT: String = "application/vnd.google-apps.shortcut"
        val DOCUMENT: String = "application/vnd.google-apps.document"
        val SPREADSHEET: String = "application/vnd.google-apps.spreadsheet"
        val FOLDER: String = "application/vnd.google-apps.folder"
        val PPT: String = "application/vnd.google-apps.presentation"
        val FORM: String = "application/vnd.google-apps.form"
        val FILE: String = "application/vnd.google-apps.file"
        val VIDEO: String = "application/vnd.google-apps.video"
        val AUDIO: String = "application/vnd.google-apps.audio"
        val PHOTO: String = "application/vnd.google-apps.photo"
        val DRAWING: String = "application/vnd.google-apps.drawing"
    }
}
