/*
 * Opens the coursework detail screen when a submission row is tapped. It passes the submission's
 * coursework item under "COURSE_ITEM" and stores its title as the coursework name on the host
 * activity's view model. Then it adds the detail fragment. If homeActivity() returns null, neither
 * step happens.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.os.Bundle

import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCStudentWorkAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCCourseWorkDetailFragment

class StudentWorkClickListener(private val fragment:GCStudentClassworkFragment):GCStudentWorkAdapter.IStudentWorkListener {

    override fun onStudentWorkClick(submission: StudentSubmissionsItem) {

        val bundle=Bundle().apply {
            putParcelable("COURSE_ITEM",submission.courseWorkItem)
        }

        fragment.homeActivity()?.viewModel?.currentClass?.courseWorkName=submission.courseWorkItem?.title

        fragment.homeActivity()?.addFragment(GCCourseWorkDetailFragment.newInstance(bundle))
    }

}
