/*
 * Shows the coursework of the course taken from the parent GCLandingFragment as a paged list.
 * onViewCreated styles the binding from pageResponse and attaches the adapter, then addCourseWork
 * observes three LiveData streams of CourseWorkViewModel (loading, status and full item load)
 * before starting the load. A status that asks for a token refresh sets flags in
 * commonResponseModel and calls the activity's refreshToken. The EventBus event handled by
 * onTokenUpdate, received between onStart and onStop, then runs the reload those flags record.
 * Errors replace the page when the list is empty and show as a toast otherwise.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classroomlanding.GCLandingFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCCourseWorkAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.CourseWorkViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.databinding.GcFragmentCousreWorkListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCCourseWorkListFragment : GoogleClassroomBaseFragment() {
    var binding: GcFragmentCousreWorkListBinding? = null
    var currentCourse: CoursesItem? = null
    private val retrofitApi by lazy { provideRetrofitApi() }
    private val commonResponseModel by lazy { ClassroomCommonResponseModel() }
    internal val pageResponse by lazy { basePageResponse() }
    /**
     * The course id is read once, on first access, so this must not be touched before onCreate
     * sets currentCourse. A later change to currentCourse is not seen.
     */
    internal val courseWorkViewModel by lazy { CourseWorkViewModel(pageResponse, retrofitApi, currentCourse?.id) }
    /**
     * The listener keeps this fragment so that row clicks reach its homeActivity().
     */
    internal val adapter by lazy { GCCourseWorkAdapter(CourseWorkItemListener(this), pageResponse) }
    companion object {
        /**
         * Each read builds a new fragment; no instance is shared.
         */
        val gcCourseWorkListFragment: GCCourseWorkListFragment
            get() = GCCourseWorkListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is unconditional, so attaching this fragment under any other parent throws
        // ClassCastException here.
        currentCourse = (parentFragment as GCLandingFragment).courseItem
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GcFragmentCousreWorkListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.errorTextColor = getColor(pageResponse.provideStyle.provideErrorColor)
        binding?.courseList?.layoutManager = LinearLayoutManager(requireActivity())
        binding?.courseList?.adapter = adapter
        binding?.loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
        binding?.pgBgColor = getColor(pageResponse.provideStyle.provideProgressBgColor)
        binding?.pageBgColor = getColor(pageResponse.provideStyle.providePageBgColor)
        binding?.errorTextFont = pageResponse.provideStyle.providePageFont
        binding?.base = pageResponse
        addCourseWork()
        binding?.executePendingBindings()
    }

    private fun addCourseWork() {
        // Every observer is tied to viewLifecycleOwner, so it is removed when the view is
        // destroyed and registered again on the next onViewCreated.
        courseWorkViewModel.provideLoadingProgressData().observe(viewLifecycleOwner)
        {
           showProgress(it)
        }
        courseWorkViewModel.provideCommonResponse().observe(viewLifecycleOwner)
        {
            // Branches are tested in order and only the first true flag acts. For example, a
            // response with both isTokenRefresh and isServerError only starts the token refresh.
            when {
                it.isTokenRefresh -> {
                    // These flags record which reload onTokenUpdate must run once the refreshed
                    // token arrives.
                    commonResponseModel.isRefreshForList = true
                    commonResponseModel.isRefreshForAllList = it.isRefreshForAllList
                    homeActivity()?.refreshToken()
                }
                it.isInternetError -> {
                    // With no rows, the error view replaces the page. With rows already shown,
                    // they stay and only a toast appears.
                    if (adapter.itemCount == 0) {
                        showError(basePageResponse().provideLanguage.provideInternetError)
                    } else {
                        showToastL(basePageResponse().provideLanguage.provideInternetError)
                    }
                }
                it.isServerError -> {
                    if (adapter.getItems().isEmpty()) {
                        showError(pageResponse.provideLanguage.returnError(it.message))
                    } else {
                        showToastL(pageResponse.provideLanguage.returnError(it.message))
                    }
                }
                it.isClassroomError -> {
                    showToastL(it.message)
                }
                it.isNoDataFound -> {
                    // No data always shows the full-page error, whatever the adapter holds.
                    showError(basePageResponse().provideLanguage.provideNoCoursework)
                }
            }
        }
        courseWorkViewModel.provideAllCourseWorkItems().observe(viewLifecycleOwner)
        {
            (parentFragment as GCLandingFragment).setAllCourseLoad()
            // Each delivery appends to the shared class list rather than replacing it. If the
            // class or its list is null, nothing is stored.
            viewModel()?.currentClass?.courseWorkList?.run{
                addAll(it)
            }
            showClassWorkIcon()
            // The paged list is attached only after the full load has delivered. Every delivery
            // adds one more observer.
            courseWorkViewModel.pagedListLiveData?.observe(viewLifecycleOwner) { pagedList ->
                adapter.submitList(pagedList)
            }
        }
        // The load starts only after all three observers are registered.
        courseWorkViewModel.getAllCourseWorkItems()
    }
    internal fun showClassWorkIcon() {
        homeActivity()?.showCourseWorkMenu()
    }
   private fun showError(msg: String?) {
        binding?.isError = true
        // A null or empty message falls back to the generic server error text.
        if (msg.isNullOrEmpty()) {
            binding?.error = pageResponse.provideLanguage.provideServerError
        } else {
            binding?.error = msg
        }
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }

    private fun showProgress(it: Boolean) {
        // Every progress change, whether showing or hiding, also clears the error flag, so a new
        // load hides an earlier error view.
        binding?.isPgVisible = it
        binding?.isError = false
        binding?.executePendingBindings()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun getScreenTitle() = pageResponse.provideLanguage.provideCourseWork

    override fun onStart() {
        super.onStart()
        try {
            // EventBus throws if this subscriber is already registered. That exception is ignored
            // here, as is any failure to unregister in onStop.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    override fun isCourseWorkFilterAvailable() = true

    override fun isNavigationViewVisible() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(commonResponse: ClassroomCommonResponseModel) {
        // Reloads run only after a successful refresh that this fragment requested. Each flag is
        // cleared before its reload, so one event triggers each reload at most once.
        if (commonResponse.isTokenRefreshed) {
            if (commonResponseModel.isRefreshForList) {
                commonResponseModel.isRefreshForList = false
                courseWorkViewModel.refreshData()
            }
            // Set from the posted model when the whole coursework set has to be loaded again.
            if (commonResponseModel.isRefreshForAllList) {
                commonResponseModel.isRefreshForAllList = false
                courseWorkViewModel.getAllCourseWorkItems()
            }
        }
    }

    override fun provideTitleLength() = 25
}
