/*
 * Shows the list of classroom invitations and lets the user join or delete them. On view creation
 * it styles the binding, attaches the adapter and starts loading. If no admin access token is
 * stored, it first asks for an admin token refresh; otherwise it fetches the course list straight
 * away. When courses arrive, they replace the shared static course list, and only then is the
 * paged invitation data observed into the adapter. A common-response observer turns view model
 * results into token refreshes, error views or toasts. Before a token refresh, it records in
 * commonResponseModel whether a join or delete was pending. The EventBus handlers, active only
 * between onStart and onStop, then retry that action or reload once the token event arrives.
 */
package com.sylarel.snappy.classroom.home.fragment.invitations.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.appsheet.extensions.inflateBinding
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.invitations.adapter.GCInvitationAdapter
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem
import com.sylarel.snappy.classroom.home.fragment.invitations.viewmodel.GCInvitationViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.databinding.GcFragmentInvitationListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCInvitationListFragment : GoogleClassroomBaseFragment() {

    var binding: GcFragmentInvitationListBinding? = null
    /**
     * Holds the pending join and delete flags across a token refresh: the common-response observer
     * sets them and onTokenUpdate clears them.
     */
    private val commonResponseModel : ClassroomCommonResponseModel by lazy {
        ClassroomCommonResponseModel()
    }
    /**
     * The invitation last picked for join or delete, set by the adapter listener before its
     * dialog; if it or its id is null, join and delete do nothing.
     */
    internal var invitationItem: InvitationsItem? = null
    internal val pageResponse by lazy {
        basePageResponse()
    }
    internal val lang by lazy {
        baseLangResponse()
    }

    private val retrofitApi by lazy {
        provideRetrofitApi()
    }


    internal val invitationViewModel by lazy {
        GCInvitationViewModel(pageResponse,retrofitApi)
    }

    internal val adapter by lazy {
        GCInvitationAdapter(GCInvitationListFragmentAdapterListener(this))
    }

    companion object {
        fun newInstance() = GCInvitationListFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Called from the confirmation dialog and again after a token refresh, both times using the
     * stored invitationItem, so a retry targets the same invitation.
     */
    internal fun joinInvitations(){
        invitationItem?.id?.let { invitationViewModel.joinInvitation(it) }
    }

    internal fun deleteInvitations(){
        invitationItem?.id?.let { invitationViewModel.deleteInvitation(it) }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With a null container the binding stays null and no view is returned; every later
        // binding call is safe-called and then does nothing.
        binding = container?.inflateBinding(R.layout.gc_fragment_invitation_list)
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.setLoadingProgressColor(pageResponse.provideStyle.provideProgressBarColor)
        binding?.setPgBgColor(pageResponse.provideStyle.provideProgressBgColor.getColor())
        binding?.setErrorTextColor(pageResponse.provideStyle.provideErrorColor.getColor())
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        binding?.recyclerView?.adapter = adapter
        binding?.setBase(pageResponse)
        binding?.setPageBgColor(pageResponse.provideStyle.providePageBgColor.getColor())
        addedInvitationList()
        binding?.executePendingBindings()
    }


    private fun addedInvitationList() {
        // Both observers are bound to viewLifecycleOwner, so they stop delivering when the view is
        // destroyed.
        invitationViewModel.provideLoadingProgressData().observe(viewLifecycleOwner, Observer {showHideProgress(it)})
        invitationViewModel.provideCourseItems().observe(viewLifecycleOwner, Observer{
            // Each emission clears and refills the shared course list; null entries are skipped,
            // and a null or empty result leaves it empty.
            GoogleClassroomHomeViewModel.courseList.clear()
            if (!it.isNullOrEmpty()){
                for (item in it){
                    item?.let { course -> GoogleClassroomHomeViewModel.courseList.add(course) }
                }
            }
            // The invitation pages are observed only after a course list has arrived, so
            // invitations never load before courses.
            invitationViewModel.getInvitationPageData()?.observe(viewLifecycleOwner, Observer { pagedList ->
                adapter.submitList(pagedList)
            })
        })
        
        // With no admin token, the progress bar stays up until onAdminAccessTokenUpdate receives
        // the refresh result and calls getCoursesList.
        if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue())){
            showHideProgress(true)
            homeActivity()?.provideViewModel()?.refreshAdminAccessToken()
        }else{
            invitationViewModel.getCoursesList()
        }
        
        invitationViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            // Flags are checked in this order and only the first true one is handled; within a
            // refresh, join wins over delete if both are set.
            if (it.isAdminTokenRefresh) {
                homeActivity()?.provideViewModel()?.refreshAdminAccessToken()
                if (it.isRefreshForInvitationJoin){
                    commonResponseModel.isRefreshForInvitationJoin = true
                }else if (it.isRefreshForInvitationDelete){
                    commonResponseModel.isRefreshForInvitationDelete = true
                }
            } else if (it.isTokenRefresh) {
                // The pending flag is stored before refreshToken is called, so it is already set
                // when onTokenUpdate handles the refresh event.
                if (it.isRefreshForInvitationJoin){
                    commonResponseModel.isRefreshForInvitationJoin = true
                }else if (it.isRefreshForInvitationDelete){
                    commonResponseModel.isRefreshForInvitationDelete = true
                }
                homeActivity()?.refreshToken()

            } else if (it.isInternetError) {
                // The full error view appears only when nothing is listed; otherwise a toast keeps
                // the loaded invitations visible.
                if (adapter.items.isNullOrEmpty()){
                    showError(pageResponse.provideLanguage.provideInternetError)
                }else{
                    showToastL(this,pageResponse.provideLanguage.provideInternetError)
                }

            } else if (it.isNoDataFound){
                showError(pageResponse.provideLanguage.provideNoInvitation)
            }
            else if (it.isServerError){
                showServerError(it)

            }
            else if (it.isShowMessage) {
                // Posting true to the home view model's course update lets other screens reload
                // courses after an action that changed them.
                if (it.isCourseUpdateNeeded) homeActivity()?.provideViewModel()?.provideCourseUpdate()?.postValue(true)
                showToastL(this,pageResponse.provideLanguage.returnError(it.message))
            }
        })
    }

    /**
     * A null or empty message falls back to the language's server error text.
     */
    private fun showError(msg:String?){
        binding?.setIsError(true)
        if (msg.isNullOrEmpty()){
            binding?.setError(pageResponse.provideLanguage.provideServerError)
        }else{
            binding?.setError(msg)
        }
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }

    /**
     * Showing progress also clears the error state; false or null only hides the bar and leaves
     * any error visible.
     */
    private fun showHideProgress(it : Boolean?){
        binding?.setIsPgVisible(it)
        if (it == true){
            binding?.setIsError(false)
        }
        binding?.executePendingBindings()
    }


    override fun onResume(){
        super.onResume()
    }

    override fun getScreenTitle(): String {
        return baseLangResponse().provideDrawerInvitations
    }

    /**
     * Registration lives in onStart and unregistration in onStop, so events are only received
     * while the fragment is started. Exceptions from registering twice or
     * unregistering when not registered are swallowed.
     */
    override fun onStart() {
        super.onStart()
        try {
            EventBus.getDefault().register(this)
        }catch (e : Exception){

        }

    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        }catch (e : Exception){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(param: ClassroomCommonResponseModel){
        // On success, the order is join, then delete, then reload. Each flag is cleared before its
        // action runs, so a repeated event does not repeat the action. On failure, a server error
        // is shown.
        if (param.isTokenRefreshed){
            if (commonResponseModel.isRefreshForInvitationJoin) {
                commonResponseModel.isRefreshForInvitationJoin = false
                joinInvitations()
            }else if (commonResponseModel.isRefreshForInvitationDelete) {
                commonResponseModel.isRefreshForInvitationDelete = false
                deleteInvitations()
            }else if (commonResponseModel.isRefreshForInvitation) {
                commonResponseModel.isRefreshForInvitation = false
                invitationViewModel.refreshInvitations()
            }else{
                invitationViewModel.refreshInvitations()
            }
        }else{
            showServerError(null)
        }
    }

    /**
     * Uses the same rule as internet errors: an error view when the list is empty, a toast
     * otherwise. A null model passes a null message to returnError.
     */
    private fun showServerError(cm : ClassroomCommonResponseModel?){
        if (adapter.items.isNullOrEmpty()){
            showError(pageResponse.provideLanguage.returnError(cm?.message))
        }else{
            showToastL(this,pageResponse.provideLanguage.returnError(cm?.message))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminAccessTokenUpdate(param: GcBaseResponse){
        // A status other than 1, or a success that still leaves the admin token empty, ends
        // loading with a server error; otherwise courses load, and invitations follow.
        if (param.status != 1){
            showHideProgress(false)
            showServerError(null)
        }else{
            if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue())){
                showHideProgress(false)
                showServerError(null)
            }else{
                invitationViewModel.getCoursesList()
            }
        }
    }


    override fun isNavigationViewVisible(): Boolean {
        return true
    }

    override fun provideTitleLength(): Int {
        return 20
    }
}
