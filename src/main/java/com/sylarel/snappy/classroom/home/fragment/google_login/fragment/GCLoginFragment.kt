/*
 * Shows a Google Classroom sign-in screen whose colours, texts and image come from the lazily
 * built page response. A tap checks connectivity and the web client id and secret, then launches
 * Google's sign-in intent under request code 1001. onActivityResult exchanges the account's server
 * auth code for a refresh token through GCLoginViewModel, stores the account details in
 * GCPrefrence and resets the host activity to the course list. The same pageResponse instance
 * feeds the binding, the view model and the Google client, so it is created once on first use and
 * shared by all of them.
 */
package com.sylarel.snappy.classroom.home.fragment.google_login.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.fragment.classes.fragment.GCCourseListFragment
import com.sylarel.snappy.classroom.home.fragment.google_login.viewmodel.GCLoginViewModel
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.util.GCPreferenceKey
import com.sylarel.snappy.classroom.util.GCPrefrence
import com.sylarel.snappy.databinding.GcFragmentGoogleLoginClasroomBinding
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sylarel.snappy.testapp.utils.setImageWithoutPlaceHolder
import com.sylarel.snappy.utils.getColor
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

class GCLoginFragment : GoogleClassroomBaseFragment() {

    /**
     * Set in onCreateView and read through safe calls, so code running before inflation does
     * nothing.
     */
    var binding: GcFragmentGoogleLoginClasroomBinding? = null

    /**
     * Built on first access; every later read returns the same object.
     */
    val pageResponse by lazy {
        basePageResponse()
    }

    /**
     * Built with the shared page response, so its messages and settings match what the screen
     * displays.
     */
    val gcLoginViewModel by lazy {
        GCLoginViewModel(pageResponse)
    }

    /**
     * Null when homeActivity() returns null, and then no sign-in intent can be built.
     */
    val viewModel by lazy { homeActivity()?.provideViewModel() }

    /**
     * Casts the host to GoogleClassroomHomeActivity, so reading this from any other host activity
     * throws ClassCastException.
     */
    val googleSignInClient by lazy {
        viewModel?.let {
            it.getGoogleClient(
                activity as GoogleClassroomHomeActivity,
                pageResponse
            )
        }
    }


    companion object {
        /**
         * Takes no arguments; the screen reads all its data from the base fragment and the host
         * activity.
         */
        fun getGCLoginFragment(): GCLoginFragment {
            return GCLoginFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.gc_fragment_google_login_clasroom,
            container,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notifyPageData()
        binding?.let {
            it.badgeBgColor = pageResponse.provideStyle.getProvideBadgeBgColor().getColor()
            it.badgeTextColor = pageResponse.provideStyle.getProvideBadgeTextColor().getColor()
            it.contentTextColor = pageResponse.provideStyle.getProvideContentTextColor().getColor()
            it.googleTextColor = pageResponse.provideStyle.getProvideGoogleTextColor().getColor()
            it.googleBgColor = pageResponse.provideStyle.getProvideGoogleBgColor().getColor()
            it.googleBorderColor =
                pageResponse.provideStyle.getProvideGoogleBorderColor().getColor()
            it.base = pageResponse
            it.pageBgColor = pageResponse.provideStyle.getProvidePageBgColor().getColor()

            // Falls back to an empty URL when there is no home activity or no image URL, which
            // hides the icon below.
            val loginImageUrl = homeActivity()?.getLoginScreenImageUrl() ?: ""
            if (!TextUtils.isEmpty(loginImageUrl)) {
                it.authenticationIcon.setImageWithoutPlaceHolder(loginImageUrl)
                it.authenticationIcon.visibility = View.VISIBLE
            }else{
                it.authenticationIcon.visibility = View.GONE
            }

        }

        // The checks run in a fixed order (network, then client id, then secret), and only the
        // first failure is shown as a toast.
        binding?.googleButton?.clickWithDebounce {
            if (NetworkUtil.isConnected()) {
                if (!TextUtils.isEmpty(pageResponse.provideGoogleClass.getWebClientId())) {
                    if (!TextUtils.isEmpty(pageResponse.provideGoogleClass.getWebClientSecret())) {
                        // A detached fragment has no context, so no intent is built and nothing is
                        // launched.
                        val signInIntent = context?.let {
                            viewModel?.getGoogleClient(it, pageResponse)?.signInIntent
                        }

                        signInIntent?.let {
                            // 1001 must match the request code checked in onActivityResult;
                            // otherwise a successful sign-in is reported as an invalid login.
                            startActivityForResult(it, 1001)
                        }
                    } else {
                        showToastL(baseLangResponse().provideInvalidWebSecret)
                    }
                } else {
                    showToastL(baseLangResponse().provideInvalidWebClientId)
                }
            } else {
                showToastL(
                    pageResponse.provideLanguage.getProvideInternetError()
                )
            }


        }
        // These observers use the view lifecycle, so a recreated view does not add more observers.
        gcLoginViewModel.provideCommonResponse().observe(viewLifecycleOwner) {

            // There is no else branch, so responses that are neither server nor internet errors
            // show nothing.
            when {
                it.isServerError() -> {
                    showToastL(
                        pageResponse.provideLanguage.getProvideServerError()
                    )
                }
                it.isInternetError() -> {
                    showToastL(
                        pageResponse.provideLanguage.getProvideInternetError()
                    )
                }
            }
        }
        gcLoginViewModel.provideLoadingProgressData().observe(viewLifecycleOwner) {
            showHideProgress(it)
        }
    }

    /**
     * executePendingBindings applies the new visibility right away rather than on the next frame.
     */
    private fun showHideProgress(show: Boolean?) {
        binding?.setIsPgVisible(show)
        binding?.executePendingBindings()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An OK result with any request code other than 1001 gets the invalid-login toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // The account comes from GoogleSignIn's last signed-in record, not from the result
                // intent; a null account or a null server auth code ends the flow without a
                // message.
                val account = GoogleSignIn.getLastSignedInAccount(requireActivity())
                account?.let {
                    it.serverAuthCode?.let { code ->
                        homeActivity()?.context?.let { ctx ->
                            gcLoginViewModel.getRefreshToken(ctx, code)
                                .observe(this) { token ->
                                    if (!TextUtils.isEmpty(token)) {
                                        // The static token is cleared before the new refresh token
                                        // is saved and the activity rebuilds its navigation and
                                        // page data.
                                        GoogleClassroomHomeViewModel.authToken = ""
                                        saveUserDetail(token)
                                        homeActivity()?.buildNavigationItem()
                                        homeActivity()?.invalidatePageData()
                                        landOnMainPage()
                                    } else {
                                        showToastL(
                                            pageResponse.provideLanguage.getProvideInvalidLogin()
                                        )
                                    }
                                }

                        }
                    }
                }
            } else {
                showToastL(
                    pageResponse.provideLanguage.getProvideInvalidLogin()
                )
            }
        } else {
            // A failed sign-in makes getResult throw ApiException, which is sorted by status code
            // below.
            try {
                val googleSignInAccountTask =
                    GoogleSignIn.getSignedInAccountFromIntent(data)
                val account =
                    googleSignInAccountTask.getResult(ApiException::class.java)!!
            } catch (e: ApiException) {
                // A cancelled sign-in, or one still in progress, shows no message; a network error
                // shows the internet text, and any other code shows invalid login.
                if (!(e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED || e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS)) {
                    if (e.statusCode == CommonStatusCodes.NETWORK_ERROR) {
                        showToastL(
                            pageResponse.provideLanguage.getProvideInternetError()
                        )
                    } else {
                        showToastL(
                            pageResponse.provideLanguage.getProvideInvalidLogin()
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs only if a signed-in account exists; without one nothing is written, not even the token.
     * The string templates turn a null photoUrl or id into the text "null", so those keys are
     * never left unset.
     */
    private fun saveUserDetail(token: String) {
        GoogleSignIn.getLastSignedInAccount(requireActivity())?.let {
            GCPrefrence.putString(GCPreferenceKey.USER_EMAIL, it.email)
            GCPrefrence.putString(GCPreferenceKey.USER_NAME, it.displayName)
            GCPrefrence.putString(GCPreferenceKey.USER_IMAGE, "${it.photoUrl}")
            GCPrefrence.putString(GCPreferenceKey.USER_ID, "${it.id}")
            GCPrefrence.putString(GCPreferenceKey.REFRESH_TOKEN, token)
            // The logged-in flag is written last, after every detail it depends on.
            GCPrefrence.putBoolean(GCPreferenceKey.CLASSROOM_LOGGED_IN, true)
        }
    }


    override fun getScreenTitle(): String {
        return baseLangResponse().provideAuthenticateTitle
    }

    private fun landOnMainPage() {
        // The cast requires the host to be GoogleClassroomHomeActivity.
        val activity = activity as GoogleClassroomHomeActivity

        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so Back cannot
        // return to the login screen after the replace below.
        activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        activity.replaceFragment(GCCourseListFragment.getGCCourseListInstance())
        activity.showNavigationAndDrawer()


    }

    /**
     * The login screen keeps the navigation view hidden until landOnMainPage shows it again.
     */
    override fun isNavigationViewVisible(): Boolean {
        return false
    }

    override fun provideTitleLength(): Int {
        return 25
    }

    override fun onResume() {
        super.onResume()

    }

}
