package com.sylarel.snappy.classroom.home.model

import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem

/**
 * The class the user has open, and what they opened inside it. The home view model keeps one and
 * replaces it with a fresh one when another class is opened.
 */
class ClassroomModel {
    /**
     * Every field stays null until set. A fresh model for another class starts with all fields
     * null and an empty course work list.
     */
    var courseId: String? = null
    var courseName: String? = null
    var announcementId: String? = null
    var courseWorkName: String? = null
    var courseWorkItem: CourseWorkItem? = null
    /** All of the class's course work, filled when the classwork list has loaded. */
    val courseWorkList: MutableList<CourseWorkItem?> = ArrayList()
}
