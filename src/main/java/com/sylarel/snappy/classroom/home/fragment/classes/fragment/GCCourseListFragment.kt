/*
 * Shows the user's courses in a paged list and handles joining, unenrolling and token refreshes
 * for that list. onViewCreated styles the binding, attaches the adapter and calls addClasses,
 * which observes the course view model's items, progress and result LiveData. If there is no
 * access token yet, it asks the activity for a refresh and waits for an EventBus event; otherwise
 * setCourseData feeds paged data to the adapter. The commonResponseModel flags record which
 * action, a list load or a delete, is waiting on a refresh, and the EventBus subscribers resume
 * that action. Results that report an error show a full error view while the list is empty and a
 * toast otherwise.
 */
package com.sylarel.snappy.classroom.home.fragment.classes.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.classes.adapter.GCCourseListItemAdapter
import com.sylarel.snappy.classroom.home.fragment.classes.viewmodel.GCCourseViewModel
import com.sylarel.snappy.classroom.home.fragment.classjoin.fragment.GCJoinCourseFragment
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.databinding.GCCourseListFragmentLayoutBinding
import com.sylarel.snappy.hyperstore.extensions.inflateBinding
import com.sylarel.snappy.utils.getColor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCCourseListFragment : GoogleClassroomBaseFragment() {

    var binding: GCCourseListFragmentLayoutBinding? = null

    /**
     * Its flags are set just before a token refresh is requested and cleared by the EventBus
     * subscribers once the refresh result arrives.
     */
    val commonResponseModel by lazy { ClassroomCommonResponseModel() }

    /**
     * Lazy, so it is built on first use, which happens in addClasses after the view exists.
     */
    private val courseViewModel by lazy {
        GCCourseViewModel(pageResponse, retrofitApi)
    }
    internal val homeViewModel by lazy { viewModel() }
    internal val pageResponse by lazy { basePageResponse() }
    internal val lang by lazy { baseLangResponse() }
    private val retrofitApi by lazy { provideRetrofitApi() }
    /**
     * The click listener keeps a reference to this fragment, so row actions can reach
     * homeViewModel, lang, deletionId and unenroll.
     */
    private val adapter: GCCourseListItemAdapter by lazy { GCCourseListItemAdapter(CourseListClickListener(this)) }

    companion object {
        fun getGCCourseListInstance(): GCCourseListFragment {
            return GCCourseListFragment();
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If container is null, binding stays null, every later binding?. call does nothing and no
        // view is returned.
        binding = container?.inflateBinding(R.layout.gc_course_list_layout)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        binding?.pageBgColor = pageResponse.provideStyle.providePageBgColor.getColor()
        binding?.errorTextColor = pageResponse.provideStyle.provideErrorColor.getColor()
        binding?.loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
        binding?.pgBgColor = pageResponse.provideStyle.provideProgressBgColor.getColor()
        binding?.run {
            pButtonColor = pageResponse.provideStyle.providePButtonBgColor.getColor()
            plusIcon = pageResponse.provideIcons.providePlusIcon
            pIconTextColor = pageResponse.provideStyle.providePIconTextColor.getColor()
            base = pageResponse
        }
        binding?.fabJoinCourse?.clickWithDebounce {
            homeActivity()?.replaceFragment(GCJoinCourseFragment.newInstance())
        }
        // Runs after the adapter is attached, so the first submitList reaches the visible
        // RecyclerView.
        addClasses()
        binding?.executePendingBindings()
    }

    private fun addClasses() {
        courseViewModel.provideCourseItems().observe(viewLifecycleOwner) {
            // An empty emission leaves the shared static courseList as it was. A non-empty one
            // replaces its contents and skips null entries.
            if (it.isNotEmpty()) {
                GoogleClassroomHomeViewModel.courseList.clear()
                it.forEach { courses ->
                    if (courses != null) {
                        GoogleClassroomHomeViewModel.courseList.add(courses)
                    }
                }
            }
        }
        courseViewModel.provideLoadingProgressData().observe(viewLifecycleOwner) {
            showHideProgress(it)
        }
        courseViewModel.provideCommonResponse().observe(viewLifecycleOwner) {
            // The checks are exclusive and run in this order, so a response with several flags set
            // only acts on the first one that is true.
            if (it.isTokenRefresh) {
                showHideProgress(true)
                // These flags tell onTokenUpdate whether to retry the pending delete or reload the
                // list once the refresh finishes.
                if (it.isRefreshForDelete) {
                    commonResponseModel.isRefreshForDelete = true
                }
                if (it.isRefreshForList) {
                    commonResponseModel.isRefreshForList = true
                }
                homeActivity()?.refreshToken()
            } else if (it.isDeletedSuccessfully) {
                // The flag is cleared on the delivered object itself; no UI change follows here.
                it.isDeletedSuccessfully = false
            } else if (it.isInternetError) {
                // With nothing shown yet, the error fills the screen. When rows are already
                // listed, a toast keeps them visible.
                if (adapter.items.isEmpty()) {
                    showError(pageResponse.provideLanguage.provideInternetError)
                } else {
                    showToastL(pageResponse.provideLanguage.provideInternetError)
                }
            } else if (it.isServerError) {
                if (adapter.items.isEmpty()) {
                    // If returnError gives null or an empty string, showError falls back to the
                    // generic server error text.
                    showError(pageResponse.provideLanguage.returnError(it.message))
                } else {
                    showToastL(pageResponse.provideLanguage.returnError(it.message))
                }
            } else if (it.isNoDataFound) {
                // A no-data response always shows the full error view, even when rows are listed.
                showError(pageResponse.provideLanguage.provideNoClass)
            } else if (it.isShowMessage) {
                showToastL(pageResponse.provideLanguage.returnError(it.message))
            } else if (it.isAdminTokenRefresh) {
                commonResponseModel.isAdminTokenRefresh = true
                // Completion arrives as a GcBaseResponse event in onAdminTokenRefresh, which
                // reloads the list only if this flag is set.
                homeActivity()?.provideViewModel()?.refreshAdminAccessToken()
            }
        }
        // The update flag lives in the shared home view model. Posting false after the refresh
        // stops a later observer of the same LiveData from refreshing again on the stored true.
        viewModel()?.provideCourseUpdate()?.observe(viewLifecycleOwner) {
            if (it) {
                courseViewModel.refreshCourseData()
                viewModel()?.provideCourseUpdate()?.postValue(false)
            }
        }
        // A null or empty token defers loading: the list is observed only after onTokenUpdate sees
        // isRefreshForList.
        if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.provideAccessToken())) {
            showHideProgress(true)
            commonResponseModel.isRefreshForList = true
            homeActivity()?.refreshToken()
        } else {
            setCourseData()
        }
    }

    private fun setCourseData() {
        // If coursePagedData is null, nothing is observed and the adapter stays empty.
        courseViewModel.coursePagedData?.observe(viewLifecycleOwner) {
            // An empty page leaves any error view shown, such as the no-class message.
            if (it.size > 0) {
                hideError()
            }
            adapter.submitList(it)
        }
    }

    private fun showError(msg: String?) {
        binding?.isError = true
        // TextUtils.isEmpty treats null as empty, so both null and "" use the server error text.
        if (TextUtils.isEmpty(msg)) {
            binding?.error = pageResponse.provideLanguage.provideServerError
        } else {
            binding?.error = msg
        }
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }

    private fun hideError() {
        binding?.isError = false
        binding?.executePendingBindings()
    }

    private fun showHideProgress(it: Boolean?) {
        binding?.isPgVisible = it
        // Showing progress hides the error view, but hiding progress leaves the error state as it
        // was.
        if (it == true) {
            binding?.isError = false
        }
        binding?.executePendingBindings()
    }

    override fun getScreenTitle(): String {
        return pageResponse.provideLanguage.provideDrawerClasses
    }

    override fun isNavigationViewVisible(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        try {
            // Registration happens in onStart and unregistration in onStop, so events are
            // received only while the fragment is started. The exceptions
            // from registering twice or unregistering when not registered are swallowed.
            EventBus.getDefault().register(this)
        } catch (_: Exception) {
        }
    }

    override fun provideTitleLength(): Int {
        return 18
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (_: Exception) {
        }
    }

    /**
     * MAIN mode delivers on the UI thread, so this handler can update the binding and observe
     * LiveData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(param: ClassroomCommonResponseModel) {
        if (param.isTokenRefreshed) {
            // If both flags are set, only the delete is retried on this event and isRefreshForList
            // stays set.
            when {
                commonResponseModel.isRefreshForDelete -> {
                    //refresh for delete
                    commonResponseModel.isRefreshForDelete = false
                    unenroll(deletionId)
                }
                commonResponseModel.isRefreshForList -> {
                    //refresh for list
                    commonResponseModel.isRefreshForList = false
                    // Observing comes before the refresh, so the refreshed data reaches the
                    // adapter.
                    setCourseData()
                    courseViewModel.refreshCourseData()
                    showHideProgress(true)
                }
                else -> {
                    //loading is false
                    showHideProgress(false)
                }
            }
        } else if (param.isCourseUpdateNeeded) {
            // Reloads the list without touching the progress view or the pending flags.
            courseViewModel.refreshCourseData()
        } else {
            //loading is false
            showHideProgress(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminTokenRefresh(param: GcBaseResponse) {
        // Only status 1 is acted on; any other status leaves isAdminTokenRefresh as it is.
        if (param.status == 1) {
            if (commonResponseModel.isAdminTokenRefresh) {
                commonResponseModel.isAdminTokenRefresh = false
                // Reloads only when this fragment requested the admin refresh in the common
                // response observer.
                courseViewModel.getCoursesList()
            } else {
                commonResponseModel.isAdminTokenRefresh = false
            }
        }
    }

    /**
     * Written by the row menu listener before unenroll, and read again by onTokenUpdate when a
     * delete waits on a token refresh.
     */
    internal var deletionId: String? = ""

    // Always returns false; deletion result is delivered through provideCommonResponse()
    internal fun unenroll(id: String?): Boolean {
        // A null id shows the server error toast instead of calling the view model.
        return if (id != null) {
            courseViewModel.deleteCourse(id)
            false
        } else {
            showToastL(baseLangResponse().provideServerError)
            false
        }
    }
}
