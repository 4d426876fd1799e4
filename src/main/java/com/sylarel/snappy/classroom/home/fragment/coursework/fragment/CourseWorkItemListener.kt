/*
 * Handles a tap on a coursework row by putting the tapped item in a Bundle under "COURSE_ITEM",
 * saving its title as the current class's courseWorkName on the host activity's view model, and
 * pushing a GCCourseWorkDetailFragment built from that bundle.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.os.Bundle
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCCourseWorkAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCCourseWorkDetailFragment

internal class CourseWorkItemListener(private val fragment: GCCourseWorkListFragment) : GCCourseWorkAdapter.ICourseWorkListener {
    override fun onCourseworkClick(courseWorkItem: CourseWorkItem) {
        val bundle = Bundle()
        bundle.putParcelable("COURSE_ITEM", courseWorkItem)
        // If homeActivity(), its viewModel or currentClass is null, the safe calls silently skip
        // storing the title.
        fragment.homeActivity()?.viewModel?.currentClass?.courseWorkName = courseWorkItem.title
        fragment.homeActivity()?.addFragment(GCCourseWorkDetailFragment.newInstance(bundle))
    }

}
