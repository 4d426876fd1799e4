package com.sylarel.snappy.classroom.util

object GoogleClassroomAppConstants {

    /** Argument key of the URL a viewer screen opens. */
    const val VIEW_URL: String = "VIEW_URL"

    /** The app page the module was opened from, if the host sets it. */
    object AppData {
        /**
         * This is process-wide and mutable, and it stays null until the host assigns it.
         */
        var pageId: String? = null
    }
}
