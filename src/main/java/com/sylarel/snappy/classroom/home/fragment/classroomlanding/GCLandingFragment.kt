package com.sylarel.snappy.classroom.home.fragment.classroomlanding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCCourseWorkListFragment
import com.sylarel.snappy.classroom.home.fragment.people.fragment.GCPeopleFragment
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCStreamFragment
import com.sylarel.snappy.databinding.GcFragmentLandingBinding
import com.sylarel.snappy.utils.getColor

/**
 * One course: a tab row (stream, classwork, people) over a container that holds the chosen tab's
 * screen as a child fragment. The children read the course from here as courseItem in their
 * onCreate.
 */
class GCLandingFragment : GoogleClassroomBaseFragment() {

    var binding: GcFragmentLandingBinding? = null
    /**
     * Lazy, so basePageResponse is first called in onViewCreated, after the fragment is attached.
     */
    internal val pageResponse by lazy { basePageResponse() }

    /**
     * The course from the "COURSE_ITEM" argument. Read from the arguments each time, so it is there
     * before any child fragment is created, restored ones included.
     */
    val courseItem: CoursesItem?
        get() = arguments?.getParcelable("COURSE_ITEM")

    private var isAllCourseLoaded = false
    /**
     * Kept only in a field. It lasts as long as this instance, across view rebuilds; a new
     * instance starts on the stream tab.
     */
    private var selectedTab = TAB_STREAM

    companion object {
        private const val TAB_STREAM = 0
        private const val TAB_CLASSWORK = 1
        private const val TAB_PEOPLE = 2

        /**
         * The bundle must carry "COURSE_ITEM", or courseItem and the screen title are null.
         */
        fun newInstance(bundle: Bundle): GCLandingFragment {
            return GCLandingFragment().apply { arguments = bundle }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GcFragmentLandingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.root?.setBackgroundColor(pageResponse.provideStyle.providePageBgColor.getColor())
        binding?.tabStream?.text = pageResponse.provideLanguage.provideStream
        binding?.tabClasswork?.text = pageResponse.provideLanguage.provideCourseWork
        binding?.tabStream?.setOnClickListener { showTab(TAB_STREAM) }
        binding?.tabClasswork?.setOnClickListener { showTab(TAB_CLASSWORK) }
        binding?.tabPeople?.setOnClickListener { showTab(TAB_PEOPLE) }
        // Back from a screen opened over this one, the child fragment manager still holds the tab
        // that was showing and puts its view back.
        if (childFragmentManager.findFragmentById(R.id.landing_container) == null) {
            showTab(selectedTab)
        } else {
            paintTabs()
        }
    }

    private fun showTab(tab: Int) {
        selectedTab = tab
        val child = when (tab) {
            // The classwork tab reuses the instance held by GCCourseWorkListFragment. The other
            // tabs get a new fragment on each tap.
            TAB_CLASSWORK -> GCCourseWorkListFragment.gcCourseWorkListFragment
            TAB_PEOPLE -> GCPeopleFragment()
            else -> GCStreamFragment.newInstance()
        }
        // replace removes the previous tab's fragment. The commit runs later, but painting the
        // tabs does not wait for it.
        childFragmentManager.beginTransaction().replace(R.id.landing_container, child).commit()
        // Only selectedTab decides the colours, so painting right away matches the commit that is
        // still pending.
        paintTabs()
    }

    private fun paintTabs() {
        paintTab(binding?.tabStream, selectedTab == TAB_STREAM)
        paintTab(binding?.tabClasswork, selectedTab == TAB_CLASSWORK)
        paintTab(binding?.tabPeople, selectedTab == TAB_PEOPLE)
    }

    private fun paintTab(tab: TextView?, isSelected: Boolean) {
        if (isSelected) {
            // The selected tab takes the badge colours; the others are transparent with the
            // content text colour.
            tab?.setBackgroundColor(pageResponse.provideStyle.provideBadgeBgColor.getColor())
            tab?.setTextColor(pageResponse.provideStyle.provideBadgeTextColor.getColor())
        } else {
            tab?.setBackgroundColor(Color.TRANSPARENT)
            tab?.setTextColor(pageResponse.provideStyle.provideContentTextColor.getColor())
        }
    }

    /**
     * Called by the classwork tab once all of the course's work has loaded: from then on the
     * toolbar shows the course-work menu while this screen is on top.
     */
    fun setAllCourseLoad() {
        isAllCourseLoaded = true
    }

    /**
     * False until setAllCourseLoad runs on this instance; a new landing fragment starts false
     * again.
     */
    override fun isCourseWorkMenuAvailable(): Boolean = isAllCourseLoaded

    override fun getScreenTitle(): String? = courseItem?.name

    override fun isNavigationViewVisible(): Boolean = false
}
