/*
 * Groups string constants that mirror Classroom values: submission states nested in
 * SubmissionState, and coursework types, list filter labels and two states in the companion.
 */
package com.sylarel.snappy.classroom.util

interface GCConstants {

    /**
     * Each value is spelled exactly as its name, and comparisons with server strings are
     * case-sensitive.
     */
    class SubmissionState {
        companion object{
             val SUBMISSION_STATE_UNSPECIFIED: String = "SUBMISSION_STATE_UNSPECIFIED"
            val NEW: String = "NEW"
             val CREATED: String = "CREATED"
            val TURNED_IN: String = "TURNED_IN"
            val RETURNED: String = "RETURNED"
             val RECLAIMED_BY_STUDENT: String = "RECLAIMED_BY_STUDENT"

        }

    }

    companion object {

        val COURSE_WORK_TYPE_UNSPECIFIED: String = "COURSE_WORK_TYPE_UNSPECIFIED"
        val ASSIGNMENT: String = "ASSIGNMENT"
        val MULTIPLE_CHOICE_QUESTION: String = "MULTIPLE_CHOICE_QUESTION"
        val SHORT_ANSWER_QUESTION: String = "SHORT_ANSWER_QUESTION"
        /**
         * The filter labels are mixed case, unlike every other value here.
         */
        val FILTER_ALL: String = "All"
        val FILTER_ASSIGNED: String = "Assigned"
        val FILTER_RETURNED: String = "Returned"
        val FILTER_MISSING: String = "Missing"
        /**
         * TURNED_IN and STATE_RETURNED hold the same text as SubmissionState.TURNED_IN and
         * SubmissionState.RETURNED.
         */
        val TURNED_IN: String = "TURNED_IN"
        val STATE_RETURNED: String = "RETURNED"
    }
}
