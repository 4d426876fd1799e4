/*
 * Shows and changes the student's submission for the course work read from the "COURSE_ITEM"
 * argument. Every request goes through send, which records it as lastRequest. When the view model
 * reports an expired token, that request is parked, the activity refreshes the token, and
 * onTokenUpdate replays it once. Replies land in showSubmission, which stores the item whose ids
 * Turn in / Unsubmit and onUpload then use. EventBus is registered only between onStart and
 * onStop, so upload and token events posted while the screen is stopped are missed, not queued.
 */
package com.sylarel.snappy.classroom.home.fragment.submission.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.submission.adapter.GCSubmissionListAdapter
import com.sylarel.snappy.classroom.home.fragment.submission.model.UploadModels
import com.sylarel.snappy.classroom.home.fragment.submission.viewmodel.YourWorkViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.util.GCConstants
import com.sylarel.snappy.databinding.GcFragmentYourWorkBinding
import com.sylarel.snappy.utils.getColor

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * The student's own work for the course work in "COURSE_ITEM": the submission's state, its
 * attachments (a tap opens one through the activity) and Turn in / Unsubmit. The activity's
 * attachment sheet adds a link or a Drive file and posts it as UploadModels, which this screen
 * attaches to the submission.
 */
class GCYourWorkFragment : GoogleClassroomBaseFragment() {

    private var binding: GcFragmentYourWorkBinding? = null
    var courseWorkItem: CourseWorkItem? = null
    /**
     * The last submission shown, or null until the first load succeeds. It decides whether an
     * error replaces the screen or only shows a toast, and it supplies the ids for turn-in,
     * reclaim and attachments.
     */
    private var submission: StudentSubmissionsItem? = null

    /** The last request sent, and the one to send again once a refreshed token arrives. */
    private var lastRequest: (() -> Unit)? = null
    private var retryAfterTokenRefresh: (() -> Unit)? = null

    /**
     * The styles and texts used by the binding, the adapter and every message on this screen.
     */
    private val pageResponse by lazy { basePageResponse() }

    /**
     * Built directly as a lazy field, so it lives as long as this fragment instance;
     * provideYourWorkViewModel hands out this same instance.
     */
    private val yourWorkViewModel by lazy { YourWorkViewModel(pageResponse, provideRetrofitApi()) }

    private val adapter by lazy {
        // Taps on an attachment go to the activity's submission listener; if there is no activity
        // when the adapter is first built, the listener is null.
        GCSubmissionListAdapter(homeActivity()?.getSubmissionSelectListener(), pageResponse)
    }

    fun provideYourWorkViewModel() = yourWorkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the argument, courseWorkItem stays null and loadSubmission sends nothing.
        courseWorkItem = arguments?.getParcelable("COURSE_ITEM")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GcFragmentYourWorkBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Observers are tied to the view's lifecycle, so they are added again each time the view is
     * recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.apply {
            pageBgColor = getColor(pageResponse.provideStyle.providePageBgColor)
            contentTextColor = getColor(pageResponse.provideStyle.provideContentTextColor)
            dividerColor = getColor(pageResponse.provideStyle.provideDividerColor)
            pButtonBgColor = getColor(pageResponse.provideStyle.providePButtonBgColor)
            pTextColor = getColor(pageResponse.provideStyle.providePIconTextColor)
            loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
            pgBgColor = getColor(pageResponse.provideStyle.provideProgressBgColor)
            errorTextColor = getColor(pageResponse.provideStyle.provideErrorColor)
            isError = false
            courseWorkTitle.text = courseWorkItem?.title
            attachmentList.layoutManager = LinearLayoutManager(requireActivity())
            attachmentList.adapter = adapter
            turnInButton.setOnClickListener { turnInOrUnsubmit() }
        }
        yourWorkViewModel.provideDataLoading().observe(viewLifecycleOwner, Observer {
            binding?.isPgVisible = it
            // Clearing the error while loading lets a retry show progress instead of the old error
            // text.
            if (it == true) binding?.isError = false
        })
        yourWorkViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            when {
                // The failed request is the last one sent, so it is parked until onTokenUpdate
                // reports the refreshed token.
                it.isTokenRefresh -> {
                    retryAfterTokenRefresh = lastRequest
                    homeActivity()?.refreshToken()
                }
                it.isInternetError -> showErrorOrToast(pageResponse.provideLanguage.provideInternetError)
                it.isNoDataFound -> showErrorOrToast(pageResponse.provideLanguage.provideNoCoursework)
                // returnError receives the server's message, or null after a transport failure.
                it.isServerError -> showErrorOrToast(pageResponse.provideLanguage.returnError(it.message))
            }
        })
        yourWorkViewModel.provideSubmission().observe(viewLifecycleOwner, Observer {
            showSubmission(it)
        })
        // After the view is recreated, LiveData re-delivers the kept submission to the new
        // observer, so only a first visit needs a request.
        if (submission == null) {
            loadSubmission()
        }
    }

    private fun loadSubmission() {
        val courseId = courseWorkItem?.courseId ?: return
        val courseWorkId = courseWorkItem?.id ?: return
        send { yourWorkViewModel.getSubmission(courseId, courseWorkId) }
    }

    private fun send(request: () -> Unit) {
        lastRequest = request
        request()
    }

    /**
     * Called for every submission reply, including the reload after each change, so the state, the
     * attachments and the button follow the server.
     */
    private fun showSubmission(item: StudentSubmissionsItem) {
        submission = item
        binding?.submissionState?.text = item.state
        adapter.updateItems(item.assignmentSubmission?.attachments?.filterNotNull() ?: emptyList(), pageResponse)
        binding?.turnInButton?.visibility = View.VISIBLE
        // For example, the state TURNED_IN gives Unsubmit, and any other state gives Turn in,
        // which matches the branch in turnInOrUnsubmit.
        binding?.turnInButton?.setText(
            if (item.state == GCConstants.TURNED_IN) R.string.gc_unsubmit else R.string.gc_turn_in)
    }

    /** A turned-in submission is reclaimed; any other is turned in. */
    private fun turnInOrUnsubmit() {
        // Nothing happens before the submission has loaded, or when it lacks any of the three ids.
        val item = submission ?: return
        val courseId = item.courseId ?: return
        val courseWorkId = item.courseWorkId ?: return
        val id = item.id ?: return
        if (item.state == GCConstants.TURNED_IN) {
            send { yourWorkViewModel.reclaim(courseId, courseWorkId, id) }
        } else {
            send { yourWorkViewModel.turnIn(courseId, courseWorkId, id) }
        }
    }

    /**
     * A link (its url) or an uploaded Drive file (its id) from the activity, added to the
     * submission as one Classroom Attachment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpload(upload: UploadModels) {
        // Builds one attachment object, {"link":{"url":…}} or {"driveFile":{"id":…}}; an event
        // with no type is ignored.
        val attachment = when (upload.uploadType) {
            UploadModels.UploadType.LINK -> JSONObject().put("link", JSONObject().put("url", upload.uploadParam))
            UploadModels.UploadType.DRIVE -> JSONObject().put("driveFile", JSONObject().put("id", upload.uploadParam))
            null -> return
        }
        val item = submission
        val courseId = item?.courseId
        val courseWorkId = item?.courseWorkId
        val id = item?.id
        // Clearing progress here ends the spinner the activity raised for the upload when nothing
        // can be sent, for example when uploadParam is null or no submission has loaded yet.
        if (upload.uploadParam == null || courseId == null || courseWorkId == null || id == null) {
            yourWorkViewModel.provideDataLoading().postValue(false)
            showToastL(pageResponse.provideLanguage.provideServerError)
            return
        }
        // The attachment is wrapped in a one-element JSON array, the form modifyAttachments takes;
        // going through send means a 401 replays this request.
        send { yourWorkViewModel.modifyAttachments(courseId, courseWorkId, id, JSONArray().put(attachment).toString()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(commonResponseModel: ClassroomCommonResponseModel) {
        // The parked request is replayed once: it is cleared first so that a second
        // refreshed-token event does not send it again.
        if (commonResponseModel.isTokenRefreshed) {
            retryAfterTokenRefresh?.let {
                retryAfterTokenRefresh = null
                send(it)
            }
        }
    }

    /** With the submission on screen a toast keeps it visible; before that the error view shows. */
    private fun showErrorOrToast(msg: String?) {
        if (submission != null) {
            showToastL(msg)
            return
        }
        binding?.isError = true
        // A null or empty message falls back to the generic server error text.
        binding?.error = if (msg.isNullOrEmpty()) pageResponse.provideLanguage.provideServerError else msg
        binding?.errorView?.mErrorTextIcon?.error404()
    }

    override fun onStart() {
        super.onStart()
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // While the screen is stopped, events posted elsewhere are not delivered here.
        EventBus.getDefault().unregister(this)
    }

    override fun getScreenTitle(): String? = context?.getString(R.string.gc_your_work)

    /**
     * Asks for the activity's attachment control on this screen; its result returns as
     * UploadModels.
     */
    override fun isAttachmentVisible(): Boolean = true

    override fun isNavigationViewVisible(): Boolean = false
}
