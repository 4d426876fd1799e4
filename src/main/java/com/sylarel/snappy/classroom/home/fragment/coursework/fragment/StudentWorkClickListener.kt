package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.os.Bundle

import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCStudentWorkAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCCourseWorkDeatilFragment

/**
 * Opens the detail screen for the student work item that was tapped.
 */
class StudentWorkClickListener(private val fragment:GCStudentClassworkFragment):GCStudentWorkAdapter.IStudentWorkListener {

    override fun onStudentWorkClick(course: StudentSubmissionsItem) {

        val b=Bundle().apply {
            putParcelable("COURSE_ITEM",course.courseWorkItem)
        }

        // The work title is stored on the shared class state before the detail fragment is added,
        // so that screen can read it.
        fragment.homeActivity()?.viewModel?.currentClass?.courseWorkName=course.courseWorkItem?.title

        fragment.homeActivity()?.addFragment(GCCourseWorkDeatilFragment.newInstance(b))
    }

}
