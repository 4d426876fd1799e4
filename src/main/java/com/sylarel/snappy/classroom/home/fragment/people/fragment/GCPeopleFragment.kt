package com.sylarel.snappy.classroom.home.fragment.people.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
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
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.classroomlanding.GCLandingFragment
import com.sylarel.snappy.classroom.home.fragment.people.adapter.GCStudentAdapter
import com.sylarel.snappy.classroom.home.fragment.people.adapter.GCTeacherAdapter
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem
import com.sylarel.snappy.classroom.home.fragment.people.viewmodel.StudentViewModel
import com.sylarel.snappy.classroom.home.fragment.people.viewmodel.TeacherViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.databinding.GcPeopleFragmentBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The People screen of a class, a child of GCLandingFragment: its teachers (user token) above its
 * students (admin token), each list paged on scroll. A row's mail button writes to that person.
 */
class GCPeopleFragment : GoogleClassroomBaseFragment(), GCStudentAdapter.IStudentListener,
    GCTeacherAdapter.ITeacherListener {

    var binding: GcPeopleFragmentBinding? = null
    var currentCourse: CoursesItem? = null

    /**
     * Lazy, so it is read only after the fragment is attached.
     */
    internal val pageResponse by lazy { basePageResponse() }

    /** Built lazily, after onCreate has read the course. */
    private val teacherViewModel by lazy { TeacherViewModel(pageResponse, currentCourse?.id) }
    /**
     * Student data uses the admin token, so its expiry and refresh are handled apart from the
     * teachers'.
     */
    private val studentViewModel by lazy { StudentViewModel(pageResponse, currentCourse?.id) }
    private val teacherAdapter by lazy { GCTeacherAdapter(this, pageResponse) }
    private val studentAdapter by lazy { GCStudentAdapter(this, pageResponse) }

    /** Set while this screen waits for the user-token (teachers) or admin-token (students) refresh. */
    private var teacherRefreshPending = false
    /**
     * Two loading flags, so the end of one list's load does not hide the spinner while the other
     * is still loading.
     */
    private var studentRefreshPending = false
    private var teachersLoading = false
    private var studentsLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless this fragment is a child of GCLandingFragment. The course must be
        // read before the lazy ViewModels are first used.
        currentCourse = (parentFragment as GCLandingFragment).courseItem
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GcPeopleFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.apply {
            loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
            pgBgColor = pageResponse.provideStyle.provideProgressBgColor.getColor()
            errorTextColor = pageResponse.provideStyle.provideErrorColor.getColor()
            pageBgColor = pageResponse.provideStyle.providePageBgColor.getColor()
            base = pageResponse
            teacherRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
            teacherRecyclerView.adapter = teacherAdapter
            studentRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
            studentRecyclerView.adapter = studentAdapter
        }
        setObservers()
        binding?.executePendingBindings()
    }

    /**
     * The paged lists are observed here, before any refresh can be asked for: the factories'
     * sources exist only once a list is observed.
     */
    private fun setObservers() {
        teacherViewModel.provideLoadingProgressData().observe(viewLifecycleOwner, Observer {
            // A null value counts as not loading.
            teachersLoading = it == true
            showHideProgress()
        })
        studentViewModel.provideLoadingProgressData().observe(viewLifecycleOwner, Observer {
            studentsLoading = it == true
            showHideProgress()
        })
        teacherViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            // Teachers are listed with the user token, so their expiry asks the activity for a
            // user-token refresh.
            if (it.isTokenRefresh) {
                teacherRefreshPending = true
                // The pending flag is set before the request, so onTokenUpdate recognises the
                // reply as this screen's.
                homeActivity()?.refreshToken()
            } else showListError(it)
        })
        // The student source marks an expiry as both admin and user token; it is the admin token.
        studentViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            if (it.isAdminTokenRefresh) {
                studentRefreshPending = true
                homeActivity()?.provideViewModel()?.refreshAdminAccessToken()
            } else showListError(it)
        })
        // The paged lists are observed last. Observing them creates the first sources and starts
        // the first page loads.
        teacherViewModel.getPagedListLiveData()?.observe(viewLifecycleOwner, Observer {
            teacherAdapter.submitList(it)
        })
        studentViewModel.getPagedListLiveData()?.observe(viewLifecycleOwner, Observer {
            studentAdapter.submitList(it)
        })
    }

    /**
     * An empty list leaves its section empty. Other errors fill the page while neither list has
     * rows, and are a toast once one has.
     */
    private fun showListError(model: ClassroomCommonResponseModel) {
        // Models that carry neither an internet nor a server error, such as an empty list, show
        // nothing.
        val msg = when {
            model.isInternetError -> pageResponse.provideLanguage.provideInternetError
            model.isServerError -> pageResponse.provideLanguage.returnError(model.message)
            else -> return
        }
        // itemCount counts only loaded rows. The full-page error appears only while both sections
        // are empty; otherwise a toast keeps the loaded rows on screen.
        if (teacherAdapter.itemCount == 0 && studentAdapter.itemCount == 0) showError(msg) else showToastL(msg)
    }

    private fun showError(msg: String?) {
        binding?.isError = true
        // An empty message falls back to the generic server error text.
        binding?.error = if (TextUtils.isEmpty(msg)) pageResponse.provideLanguage.provideServerError else msg
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }

    /** The spinner stays while either list loads; showing it hides an earlier error. */
    private fun showHideProgress() {
        val loading = teachersLoading || studentsLoading
        binding?.isPgVisible = loading
        // The error is cleared only when loading starts. A load that ends leaves any shown error
        // in place.
        if (loading) binding?.isError = false
        binding?.executePendingBindings()
    }

    override fun onStudentClick(student: StudentsItem) {
        sendMail(student.profile?.emailAddress)
    }

    override fun onPeopleClick(teacher: TeachersItem) {
        sendMail(teacher.profile?.emailAddress)
    }

    /** Hands the address to the user's mail app; a person without an address gives nothing to open. */
    private fun sendMail(address: String?) {
        try {
            // ACTION_SENDTO with a mailto URI matches only mail apps. A null address opens
            // nothing.
            address?.let { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) }
        } catch (ex: ActivityNotFoundException) {
            // No mail app installed throws ActivityNotFoundException. It is logged, and nothing is
            // shown to the user.
            ex.printStackTrace()
        }
    }

    /** Registered from start to stop, so a refresh this screen asked for is not missed while it shows. */
    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop. EventBus throws if the same subscriber is registered
        // twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /** The user token came back: reload the teachers if this screen asked for it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(param: ClassroomCommonResponseModel) {
        // Refresh replies this screen did not ask for are ignored.
        if (!teacherRefreshPending) return
        // The flag is cleared whatever the outcome, so a later event from another screen cannot
        // reload this list.
        teacherRefreshPending = false
        // Reloads only when the token was actually refreshed.
        if (param.isTokenRefreshed) teacherViewModel.refreshTeachersData()
    }

    /** The admin token came back: reload the students if this screen asked for it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminAccessTokenUpdate(param: GcBaseResponse) {
        if (!studentRefreshPending) return
        // The flag is cleared first, so a failed admin refresh is reported once and not replayed.
        studentRefreshPending = false
        // status 1 means the admin token was renewed. Any other status is shown through the same
        // page-or-toast rule as list errors.
        if (param.status == 1) studentViewModel.refreshStudentData()
        else showListError(ClassroomCommonResponseModel().apply { serverError = true })
    }
}
