/*
 * Shows one course's announcements in a paged list and deletes an announcement after the user
 * confirms. onCreate takes the course from the parent landing fragment and copies its id into the
 * shared current-class state. onViewCreated then styles the binding, attaches the adapter and
 * starts the view model observers in fetchStream. When a response asks for a token refresh, the
 * pending request (list or delete) is flagged in commonResponseModel and the activity refreshes
 * the token. onTokenUpdate replays that request when the refreshed-token event arrives over
 * EventBus, which only happens while the fragment is registered between onStart and onStop.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.bridgecodes.GCLanguageSettings
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classroomlanding.GCLandingFragment
import com.sylarel.snappy.classroom.home.fragment.stream.adapter.GCStreamAdapter
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem
import com.sylarel.snappy.classroom.home.fragment.stream.viewmodel.GCStreamViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.databinding.FragmentStreamBinding
import com.sumitzway.drxpaging.DRxPagedList
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCStreamFragment : GoogleClassroomBaseFragment() {

    internal val pageResponse: GCPageResponse
            by lazy { basePageResponse() }

    internal val langResponse: GCLanguageSettings
            by lazy { baseLangResponse() }

    private val retrofitApi: GCRetrofitApi
            by lazy {
                provideRetrofitApi()
            }

    private val adapter: GCStreamAdapter by lazy {
        GCStreamAdapter(pageResponse, GCStreamFragmentAdapterListener(this))
    }

    /**
     * Built lazily on first use, so it captures currentCourse?.id and announcementItem as they are
     * at that moment. That first use must come after onCreate has set currentCourse, which
     * fetchStream in onViewCreated does.
     */
    private val streamViewModel: GCStreamViewModel
            by lazy {
                GCStreamViewModel(
                    retrofitApi,
                    pageResponse, currentCourse?.id, announcementItem
                )
            }

    var binding: FragmentStreamBinding? = null
    /**
     * Handed to the view model, and given the current course in onViewCreated.
     */
    var announcementItem =AnnouncementsItem()
    var currentCourse: CoursesItem? = null
    var announcementList = ArrayList<AnnouncementsItem>()
    /**
     * Set by the delete confirmation before deleteStream runs, and kept so a retry after a token
     * refresh deletes the same announcement.
     */
    var announcementDeleteId: String? = ""
    /**
     * Not a server response here: only its isRefreshForList and isRefreshForDelete flags are used,
     * to remember which request waits for a token refresh.
     */
    var commonResponseModel=ClassroomCommonResponseModel()
    /**
     * Does nothing unless the current course, its id and announcementDeleteId are all non-null.
     * The non-null assertions re-read the values the let blocks just checked.
     */
    internal fun deleteStream()
    {
        currentCourse?.let { courseItem->
            courseItem.id?.let {
                announcementDeleteId?.let {
                    streamViewModel.deleteStream(
                        courseItem.id!!,
                        announcementDeleteId!!
                    )
                }
            }

        }
    }

    companion object {
        fun newInstance(): GCStreamFragment {
            return GCStreamFragment()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment is not nested inside a GCLandingFragment.
        currentCourse = (parentFragment as GCLandingFragment).courseItem
        // The course id is written both to the activity view model's current class and to
        // provideCurrentClass(), so both copies agree.
        homeActivity()?.viewModel?.currentClass?.courseId=currentCourse?.id
        provideCurrentClass()?.courseId=currentCourse?.id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStreamBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        // Clears any leftover error state before loading starts.
        hidePreVisibleViews()
        binding?.pgBgColor = pageResponse.provideStyle.provideProgressBgColor.getColor()
        binding?.loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
        binding?.errorTextColor = pageResponse.provideStyle.provideErrorColor.getColor()

        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        announcementItem.courseItem=currentCourse
        binding?.recyclerView?.adapter = adapter
        announcementList.add(0,announcementItem)
        binding?.base = pageResponse
        binding?.pageBgColor=pageResponse.provideStyle.providePageBgColor.getColor()
        binding?.cardBgColor=pageResponse.provideStyle.provideProgressBarColor
        // Runs after the adapter is attached and styling is bound, because its observers write
        // into both.
        fetchStream()
        binding?.executePendingBindings()
    }

    private fun fetchStream() {
        streamViewModel.provideLoadingProgressData()
            .observe(viewLifecycleOwner,
                Observer<Boolean> {
                    showHideProgress(it)
                })

        // Checks run in order: token refresh first, then internet error, server error and plain
        // message. When the adapter already has items, errors show as a toast so the list stays
        // visible; with no items, the error view is shown instead. Refresh flags are only set
        // here, never cleared, so a list retry and a delete retry can both be pending.
        streamViewModel.provideCommonResponse().
        observe(viewLifecycleOwner,
            Observer<ClassroomCommonResponseModel> { model ->
                if (model.isTokenRefresh) {
                    // remember which request to retry once the token is refreshed
                    if (model.isRefreshForList) {
                        commonResponseModel.isRefreshForList = true
                    }
                    if (model.isRefreshForDelete) {
                        commonResponseModel.isRefreshForDelete = true
                    }
                    homeActivity()?.refreshToken()

                } else if (model.isInternetError) {
                    if (adapter.itemCount > 0) {

                        showToastL(pageResponse.provideLanguage.provideInternetError)
                    } else {

                        showError(pageResponse.provideLanguage.provideInternetError)
                    }
                } else if (model.isServerError) {
                    if (adapter.itemCount > 0) {

                        showToastL(pageResponse.provideLanguage.returnError(model.message))
                    } else {
                        showError(pageResponse.provideLanguage.returnError(model.message))
                    }

                } else if (model.isShowMessage) {

                    showToastL(pageResponse.provideLanguage.returnError(model.message))
                }
            })
        // Lets other screens ask for a reload through the shared activity view model.
        homeActivity()?.viewModel?.streamUpdate?.observe(viewLifecycleOwner, Observer {
            // Only a true value triggers a reload; it is reset so later stream views do not reload again.
            if(it) {
                homeActivity()?.viewModel?.streamUpdate?.value = false
                updateStream() }
        })

        // If this returns null, no list is ever submitted to the adapter.
        streamViewModel.getPagedListLiveData()
            ?.observe(viewLifecycleOwner,
            Observer<DRxPagedList<AnnouncementsItem>> {
                adapter.submitList(it)
            })
    }

    private fun showError(msg: String?) {
        binding?.isError = true

        // A null or empty message falls back to the language's server error text.
        if (TextUtils.isEmpty(msg)) {
            binding?.error = pageResponse.provideLanguage.provideServerError
        } else {
            binding?.error = msg
        }
        binding?.errorView?.mErrorTextIcon?.error404()

        binding?.executePendingBindings()
    }

    private fun hidePreVisibleViews() {
        binding?.isError = false
        binding?.executePendingBindings()
    }


    /**
     * Showing the progress also clears the error flag. A false or null value leaves the error flag
     * as it is.
     */
    private fun showHideProgress(it: Boolean?) {
        binding?.isPgVisible = it
        if (it != null) {
            if (it) {
                binding?.isError = false
            }

        }

        binding?.executePendingBindings()
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Called by the streamUpdate observer and by the token-refresh retry.
     */
    fun updateStream() {
        streamViewModel.refreshStreamData()
    }

    override fun provideTitleLength(): Int {
        return 20
    }

    override fun onStart() {
        super.onStart()
        try {

            // Register in onStart and unregister in onStop, so token events still arrive while
            // paused but started; exceptions from a repeated register or unregister are swallowed.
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

    // retries the request that was waiting for a token refresh
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(commonModel: ClassroomCommonResponseModel) {
        // Retries only one request per refreshed-token event, and a pending delete wins. If both
        // are pending, the list reload waits for the next refreshed-token event.
        if (commonModel.isTokenRefreshed) {
            if (commonResponseModel.isRefreshForDelete)
            {
                commonResponseModel.isRefreshForDelete=false
                deleteStream()
            }
           else if (commonResponseModel.isRefreshForList)
            {
                commonResponseModel.isRefreshForList=false
                updateStream()
            }
        }
    }
}
