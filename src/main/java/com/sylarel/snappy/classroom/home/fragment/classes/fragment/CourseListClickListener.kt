/*
 * Handles the two actions on a course row of the course list fragment. A row tap resets the home
 * view model's current class, stores the course name on it and opens the landing fragment with the
 * whole course in a Bundle under "COURSE_ITEM". A menu tap shows an unenroll confirmation dialog.
 * When the dialog reports the "yes" type, the course id is stored on the fragment and the
 * fragment's unenroll is called.
 */
package com.sylarel.snappy.classroom.home.fragment.classes.fragment

import android.os.Bundle
import com.sylarel.snappy.appsheet.extensions.AlertDialogListener
import com.sylarel.snappy.appsheet.extensions.showConfirmationDialog
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.fragment.classes.adapter.GCCourseListItemAdapter
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classroomlanding.GCLandingFragment
import com.sylarel.snappy.utils.view.CoreIconView

class CourseListClickListener(private val fragment: GCCourseListFragment) : GCCourseListItemAdapter.IClassClickListener {
    override fun onClassClick(courseItem: CoursesItem) {
        (fragment.activity as GoogleClassroomHomeActivity).apply {
            // The reset comes before the name is set, so the name is written to the freshly
            // initialised current class and not to the previous one.
            fragment.homeViewModel?.reInitCurrentClass()
            fragment.homeViewModel?.currentClass?.courseName = courseItem.name
            val bundle = Bundle()
            bundle.putParcelable("COURSE_ITEM", courseItem)
            replaceFragment(GCLandingFragment.newInstance(bundle))
        }
    }

    override fun onMenuClick(course: CoursesItem, v: CoreIconView) {
        fragment.homeActivity()?.apply {
            showConfirmationDialog(this, fragment.lang.provideUnEnrollTitle, fragment.lang.provideUnEnrollMsg, "yes", fragment.lang.provideUnenrollYesButton, false, false, null, object : AlertDialogListener {
                override fun <T> onOkClick(type: String, onMyCustomClick: T) {
                    // The type checked here is the fourth argument given to
                    // showConfirmationDialog, compared ignoring case; any other type, such as the
                    // no button, does nothing.
                    if (type.equals("yes", true)) {
                        // The id is kept on the fragment so that onTokenUpdate can call unenroll
                        // again with it if the delete first needs a token refresh.
                        fragment.deletionId = course.id
                        fragment.unenroll(course.id)
                    }
                }
            }, true, fragment.lang.provideUnenrollNoButton)

        }
    }

}
