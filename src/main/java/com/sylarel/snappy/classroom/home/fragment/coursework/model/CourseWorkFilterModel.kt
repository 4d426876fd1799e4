/*
 * An immutable key/value pair; provideKey and provideValue simply return key and value unchanged.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.model

data class CourseWorkFilterModel(
    val key: String,
    val value: String
) {
    val provideKey: String
        get() {
            return key
        }

    val provideValue: String
        get() {
            return value
        }
}
