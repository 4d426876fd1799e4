/*
 * Lets the user join a Google Classroom course by typing its class code. onViewCreated styles the
 * layout from the page response, wires the join button and observes the view model's loading,
 * course-list and common-response data. joinCourse matches the code against the shared
 * GoogleClassroomHomeViewModel.courseList. If that list is empty it fetches courses and returns,
 * and the course-list observer calls joinCourse again once they arrive. A token refresh started by
 * a response is resumed through EventBus handlers, which are registered only between onStart and
 * onStop. Flags in commonResponseModel make sure those handlers act only on refreshes this
 * fragment asked for.
 */
package com.sylarel.snappy.classroom.home.fragment.classjoin.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.classjoin.viemodel.JoinCourseViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.databinding.JoinClassroomBinding
import com.sylarel.snappy.utils.getColor
import com.snappy.core.ui.extensions.hideKeyBoard

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCJoinCourseFragment : GoogleClassroomBaseFragment(), View.OnClickListener {
    /**
     * All four lazy fields resolve on first use in onViewCreated, so the view model can refer to
     * retrofitApi and pageResponse even though they are declared after it.
     */
    private val joinCourseViewModel by lazy {
        JoinCourseViewModel(retrofitApi,pageResponse)
    }
    /**
     * Local flags record which token refresh this fragment started; the EventBus handlers compare
     * against them before retrying anything.
     */
    private val commonResponseModel by lazy {
        ClassroomCommonResponseModel()
    }
    private val pageResponse by lazy {
        basePageResponse()
    }
    private val retrofitApi by lazy {
        provideRetrofitApi()
    }
    /**
     * Assigned in onCreateView and read through safe calls elsewhere in the class.
     */
    var binding: JoinClassroomBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.gc_fragment_join_class, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.base = pageResponse
        binding?.pageBgColor=pageResponse.provideStyle.providePageBgColor.getColor()
        binding?.contentTextColor=pageResponse.provideStyle.provideContentTextColor.getColor()
        binding?.contentTextSize=pageResponse.provideStyle.provideContentTextSize
        binding?.loadingProgressColor=pageResponse.provideStyle.provideProgressBarColor
        binding?.badgeBgColor = pageResponse.provideStyle.provideBadgeBgColor.getColor()
        binding?.badgeTextColor = pageResponse.provideStyle.provideBadgeTextColor.getColor()
        binding?.badgeColor=pageResponse.provideStyle.provideBadgeColor.getColor()
        binding?.pBgColor=pageResponse.provideStyle.providePButtonBgColor.getColor()
        binding?.pTextColor=pageResponse.provideStyle.providePIconTextColor.getColor()
        binding?.dividerColor=pageResponse.provideStyle.provideDividerColor.getColor()
        binding?.user = GCUserProfileInfo()
        binding?.lang = pageResponse.provideLanguage
        binding?.pageFont=pageResponse.provideStyle.providePageFont
        binding?.borderColor=pageResponse.provideStyle.provideBorderColor.getColor()
        // Both branches load the same default drawable as placeholder; the image string is the
        // user field's text when it is non-null, otherwise an empty string.
        if (binding?.user?.provideUserImageField != null) {
            binding?.userImage?.context?.getDrawable(R.drawable.video_default_image)?.let {
                binding?.userImage?.setDefaultImageCircle(
                    binding?.user?.provideUserImageField.toString(),
                    it
                )
            }
        }else{
            binding?.userImage?.context?.getDrawable(R.drawable.video_default_image)?.let {
                binding?.userImage?.setDefaultImageCircle(
                    "",
                    it
                )
            }

        }
        setInputTextColor()
        binding?.joinButton?.run {
            setOnClickListener(this@GCJoinCourseFragment)
        }

        // Each loading value toggles the progress indicator and re-runs pending bindings right
        // away.
        joinCourseViewModel.provideLoadingProgressData()?.observe(viewLifecycleOwner) {
            showHideProgress(it)
        }
        // A non-empty result replaces the shared list, skipping nulls; for example [A, null, B]
        // leaves two courses. joinCourse then re-runs with the code still in the field. An empty
        // result only shows the no-class message.
        joinCourseViewModel.provideCourseItems()?.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                GoogleClassroomHomeViewModel.courseList.clear()
                it.forEach { coursesItem ->
                    if(coursesItem!=null)
                    GoogleClassroomHomeViewModel.courseList.add(coursesItem)
                }
                joinCourse()
            } else {
                showToastL(pageResponse.provideLanguage.provideNoClass)
            }
        }
        // The branches are checked in order and only the first true flag is handled. The refresh
        // branches set local flags so the matching EventBus handler resumes the work later.
        // Success clears the field and opens the classes screen.
        joinCourseViewModel.provideCommonResponse()?.observe(viewLifecycleOwner) {
            if (it.isTokenRefresh) {
                commonResponseModel.isTokenRefreshed=true
                homeActivity()?.refreshToken()
            } else if (it.isAdminTokenRefresh){
                commonResponseModel.isAdminTokenRefresh=true
                homeActivity()?.provideViewModel()?.refreshAdminAccessToken()
            }else if (it.isSuccess){
                binding?.classCode?.setText("")
                updateCourse()
            }else if (it.isShowMessage){
                showToastL(pageResponse.provideLanguage.returnError(it.message))
            }
        }
        // Each hint line gets a leading bullet character before the localized text.
        binding?.useAuthoriseAccount?.text =
            "\u2022 ${pageResponse.provideLanguage.provideUseAuthorizeAccount}"
        binding?.useAClassCode?.text =
            "\u2022 ${pageResponse.provideLanguage.provideUseAClassCode}"
        binding!!.executePendingBindings()
    }

    private fun updateCourse() {
        homeActivity()?.openClasses()

    }


    private fun showHideProgress(it: Boolean?) {
        binding?.isPgVisible = it
        binding?.executePendingBindings()
    }

    /**
     * Every state in both lists maps to the same border color, so the box stroke and hint keep one
     * color whether the field is enabled, disabled, focused or not.
     */
    private fun setInputTextColor() {
        val colorStatesEnabled = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_focused)
        )
        val argb = intArrayOf(
            pageResponse.provideStyle.provideBorderColor.getColor(),
            pageResponse.provideStyle.provideBorderColor.getColor(),
            pageResponse.provideStyle.provideBorderColor.getColor(),
            pageResponse.provideStyle.provideBorderColor.getColor()
        )
        val colorStatesEnabledHint = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )
        val hintArgb = intArrayOf(
            pageResponse.provideStyle.provideBorderColor.getColor(),
            pageResponse.provideStyle.provideBorderColor.getColor()
        )
        val editTextList = ColorStateList(colorStatesEnabled, argb)
        val hintList = ColorStateList(colorStatesEnabledHint, hintArgb)
        binding?.codeContainer?.setBoxStrokeColorStateList(editTextList)
        binding?.codeContainer?.defaultHintTextColor = hintList
    }

    /**
     * Only the join button is handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.join_button -> {
                joinCourse()
            }
        }
    }

    private fun joinCourse() {
        val code = binding?.classCode?.text.toString().trim()
        // A blank or whitespace-only code stops here with the enroll-code prompt and makes no
        // network call.
        if (TextUtils.isEmpty(code)) {
            showToastL(baseLangResponse().provideCourseEnrollCode)
            return
        }
        // Course list not loaded yet: fetch it, the observer retries the join afterwards
        if (GoogleClassroomHomeViewModel.courseList.size==0) {
            joinCourseViewModel.getCoursesList()
            return
        } else {
            var courseId: String? = ""
            // The loop never breaks, so if two courses share the code the last match's id is used;
            // with [X(code "ab"), Y(code "ab")] the course id becomes Y's.
            GoogleClassroomHomeViewModel.courseList.forEach { coursesItem ->
                if (coursesItem.enrollmentCode == code) {
                    courseId = coursesItem.id
                }
            }
            // TextUtils.isEmpty is true for null as well as "", so a missing match or a course
            // without an id both end with the no-class message.
            if (TextUtils.isEmpty(courseId)) {
                showToastL(pageResponse.provideLanguage.provideNoClass)
                return
            }
            // Enrollment passes both the matched course id and the typed code; the result comes
            // back through the common-response observer.
            courseId?.let {
                joinCourseViewModel.enrollCourse(it, code)
                return
            }
            showToastL(baseLangResponse().provideNoClass)

        }
    }

    /**
     * The screen title is taken from the localized language data of the page response.
     */
    override fun getScreenTitle(): String = pageResponse.provideLanguage.provideJoinCourse

    /**
     * Returning false hides the navigation view while this screen is shown.
     */
    override fun isNavigationViewVisible(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()

    }


    companion object {
        /**
         * Builds the fragment without arguments; all its settings come from the base page
         * response.
         */
        fun newInstance(): GCJoinCourseFragment {
            return GCJoinCourseFragment()
        }
    }

    /**
     * Besides dropping the EventBus subscription, this hides the keyboard that was opened for the
     * class code field.
     */
    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (ignore: Exception) {
        }
        homeActivity()?.hideKeyBoard(binding?.classCode)
    }

    override fun onStart() {
        super.onStart()
        // Registration happens in onStart and removal in onStop, so token events reach this
        // fragment only while it is started. EventBus throws on a double register
        // or an unknown unregister, and both are ignored.
        try {
            EventBus.getDefault().register(this)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Delivered on the main thread. The retry runs only when the event reports a refresh and this
     * fragment requested one. The local flag is cleared before joinCourse, so a second event does
     * not join twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(commonModel: ClassroomCommonResponseModel) {
        if (commonModel.isTokenRefreshed && commonResponseModel.isTokenRefreshed) {
            commonResponseModel.isTokenRefreshed = false
            joinCourse()
        }
    }


    /**
     * A status other than 1 shows the server message. Status 1 reloads courses only if this
     * fragment asked for the admin refresh. Every branch leaves the flag false, so a later
     * unrelated event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminTokenRefresh(param: GcBaseResponse) {
        if (param.status!=1){
            showToastL(pageResponse.provideLanguage.returnError(param.msg))
            commonResponseModel.isAdminTokenRefresh=false

        } else if (commonResponseModel.isAdminTokenRefresh) {
            commonResponseModel.isAdminTokenRefresh=false
            joinCourseViewModel.getCoursesList()

        }else {
            commonResponseModel.isAdminTokenRefresh = false
        }
    }

    override fun provideTitleLength(): Int = 20
}
