package com.sylarel.snappy.classroom.home.fragment.coursework.model

import com.google.gson.annotations.SerializedName

/**
 * A Classroom StudentSubmission. courseWorkItem and courseState are not in the response: the
 * student-work data source joins the course work by courseWorkId and sets the state shown on the
 * row (Missing, Assigned, TURNED_IN, Returned or the grade).
 */
data class StudentSubmissionsItem(

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("courseId")
	val courseId: String? = null,

	@SerializedName("courseWorkId")
	val courseWorkId: String? = null,

	@SerializedName("state")
	val state: String? = null,

	@SerializedName("draftGrade")
	val draftGrade: Number? = null,

	@SerializedName("assignmentSubmission")
	val assignmentSubmission: AssignmentSubmission? = null
) {
	/**
	 * Declared in the body rather than the constructor, so it takes no part in equals, hashCode,
	 * copy or toString.
	 */
	var courseWorkItem: CourseWorkItem? = null

	/**
	 * Null until the data source sets it.
	 */
	var courseState: String? = null
}
