/*
 * Shows one course work item's detail. The item comes from the fragment arguments, and the view
 * model is asked for its full detail. The materials are then listed in a RecyclerView, and each
 * Drive file's mime type is looked up over the network to pick its icon. LiveData observers drive
 * the progress indicator, error text and token refresh. An EventBus subscriber, active only
 * between onStart and onStop, fetches the detail again once a refresh is reported. Tapping the
 * attachment container opens GCYourWorkFragment for the same item.
 */
package com.sylarel.snappy.classroom.home.fragment.submission.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCourseMaterialAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.CourseWorkDetailViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.network.DriveRetrofitClient
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.classroom.util.GcCommonUtil
import com.sylarel.snappy.databinding.GcFragmentSubmissionBinding
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.sylarel.snappy.utils.getColor
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.gson.JsonElement

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class GCCourseWorkDetailFragment : GoogleClassroomBaseFragment() {


    companion object {
        /**
         * The caller's bundle becomes the arguments as it is, so it must hold the item under
         * "COURSE_ITEM" for onCreate to find it.
         */
        fun newInstance(b: Bundle): GCCourseWorkDetailFragment {
            val fragment = GCCourseWorkDetailFragment()
            fragment.arguments = b
            return fragment
        }
    }

    private var binding: GcFragmentSubmissionBinding? = null
    var courseWorkItem: CourseWorkItem? = null
    /**
     * Holds the refresh flags: an observer sets the list-refresh flag before asking for a new
     * token, and onTokenUpdate clears the token-refresh flag.
     */
    private val commonResponseModel: ClassroomCommonResponseModel by lazy {
        createCommonResponseModel()
    }
    /**
     * Built lazily from the page response and Retrofit API, so it is first created when
     * setViewModelListeners attaches observers.
     */
    private val courseWorkDetailViewModel: CourseWorkDetailViewModel by lazy {
        CourseWorkDetailViewModel(basePageResponse, retrofitApi)
    }

    private val basePageResponse: GCPageResponse by lazy { basePageResponse() }

    private val retrofitApi: GCRetrofitApi by lazy { provideRetrofitApi() }

    /**
     * Both constructor arguments come from the home activity, so each is null if homeActivity()
     * returns null when the adapter is first used.
     */
    private val adapter: GCourseMaterialAdapter by lazy {
        GCourseMaterialAdapter(
            homeActivity()?.materialListener,
            homeActivity()?.pageResponse
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing the item stays null, and getCourseWorkDetail then sends no
        // request.
        courseWorkItem = arguments?.getParcelable("COURSE_ITEM")
        // Shares the opened item with the current class held by the home activity.
        homeActivity()?.provideCurrentClass()?.courseWorkItem = courseWorkItem
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GcFragmentSubmissionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        setBindingData()
        // Observers are attached first, and the detail request is fired at the end of this call.
        setViewModelListeners()
        // The container becomes visible only after a non-null detail arrives. Its click passes the
        // same item under the same "COURSE_ITEM" key to the next fragment.
        binding?.attachmentAddContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var fragment: GCYourWorkFragment = GCYourWorkFragment()
                val bundle = Bundle()
                bundle.putParcelable("COURSE_ITEM", courseWorkItem)
                fragment.arguments = bundle
                homeActivity()?.addFragment(fragment)
            }

        })
        binding?.executePendingBindings()
    }

    private fun setViewModelListeners() {
        courseWorkDetailViewModel.provideLoadingProgressData().observe(viewLifecycleOwner, Observer {
            showHideProgress(it)
        })
        courseWorkDetailViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            // Checks run in this order, and a response that matches none of the three is ignored.
            if (it.isTokenRefresh()) {
                commonResponseModel.setRefreshForList(true)
                homeActivity()?.refreshToken()
            } else if (it.isInternetError()) {
                showError(basePageResponse().provideLanguage.provideInternetError)
            } else if (it.isServerError()) {
                showError(basePageResponse.provideLanguage.returnError(it.message))
            }
        })
        // A null detail is shown as the generic server error, and the attachment container stays
        // hidden.
        courseWorkDetailViewModel.provideCourseWorkDetail().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                binding?.attachmentAddContainer?.visibility = View.VISIBLE
                setCourseDetails(it)
            } else {
                showError(basePageResponse.provideLanguage.provideServerError)
            }
        })
        getCourseWorkDetail()
    }

    private fun setBindingData() {
        binding?.apply {
            base = basePageResponse
            pageBgColor = getColor(basePageResponse.provideStyle.providePageBgColor)
            pgBgColor = getColor(basePageResponse.provideStyle.provideProgressBgColor)
            pButtonBgColor = getColor(basePageResponse.provideStyle.providePButtonBgColor)
            pTextColor = getColor(basePageResponse.provideStyle.providePIconTextColor)
            // Only the layout manager is set here; setCourseDetails attaches the adapter once the
            // detail arrives.
            attachementList.let {
                it.layoutManager = LinearLayoutManager(requireActivity())
            }
            loadingProgressColor = basePageResponse.provideStyle.provideProgressBarColor
            errorTextColor = getColor(basePageResponse.provideStyle.provideErrorColor)
        }
    }


    // Looks up each Drive attachment's mime type to choose its icon
    private fun arrangeFileWithMimeType(l : ArrayList<MaterialsItem>) {
        // Each item with a Drive file gets its own asynchronous request. The response writes
        // mimeType and iconName into that item in place, and then the whole list is handed to the
        // adapter again. Items without a Drive file, such as the blank first entry, are skipped.
        for (item in l) {
            var driveFile = item.driveFile?.driveFile
            if (driveFile != null) {
                try {
                    // When offline no request is made: the mime type is cleared and the icon is
                    // chosen from the cleared value.
                    if(NetworkUtil.isConnected()) {
                        val driveApi = DriveRetrofitClient().provideDriveApi()
                        // A file without an id makes no call, and its icon is left as it was.
                        var driveCall = driveFile.id?.let { driveApi.getDriveFile(it) }
                        driveCall?.enqueue(object : Callback<JsonElement> {
                            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                                driveFile?.mimeType = ""
                                driveFile?.iconName =
                                    GcCommonUtil.getIconFromMimeType(driveFile?.mimeType, basePageResponse)
                            }

                            override fun onResponse(
                                call: Call<JsonElement>,
                                response: Response<JsonElement>
                            ) {

                                when (response.code()) {
                                    200 -> {
                                        try {
                                            // The body is parsed as a JSON object and its
                                            // "mimeType" string is read. A missing key or a body
                                            // that is not an object throws and falls through to
                                            // the cleared value.
                                            driveFile?.mimeType = JSONObject(response.body().toString()).getString("mimeType")
                                            driveFile?.iconName = GcCommonUtil.getIconFromMimeType(
                                                driveFile?.mimeType,
                                                basePageResponse
                                            )
                                        } catch (e: Exception) {
                                            driveFile?.mimeType = ""
                                            driveFile?.iconName = GcCommonUtil.getIconFromMimeType(
                                                driveFile?.mimeType,
                                                basePageResponse
                                            )
                                        }
                                        updateAdapter(l)
                                    }
                                    // Handled like other failures; progress is still hidden
                                    // because updateAdapter always hides it.
                                    401 -> {
                                        driveFile?.mimeType = ""
                                        driveFile?.iconName =
                                            GcCommonUtil.getIconFromMimeType(driveFile?.mimeType, basePageResponse)
                                        updateAdapter(l)
                                    }
                                    else -> {
                                        driveFile?.mimeType = ""
                                        driveFile?.iconName =
                                            GcCommonUtil.getIconFromMimeType(driveFile?.mimeType, basePageResponse)
                                        updateAdapter(l)
                                        showHideProgress(false)
                                    }
                                }
                            }
                        })
                    }else{
                        driveFile.mimeType=""
                        driveFile.iconName = GcCommonUtil.getIconFromMimeType(driveFile.mimeType, basePageResponse)
                        updateAdapter(l)
                        showHideProgress(false)
                    }
                } catch (e: GoogleJsonResponseException) {
                    // Errors while building or enqueuing a request are only logged, and the item
                    // keeps its previous icon.
                    Timber.e("exception" + e.toString())
                    showHideProgress(false)
                }catch (e: Exception) {
                    Timber.e("exception" + e.toString())
                    showHideProgress(false)
                }
            }
            // Runs on every pass of the loop, as well as after each response. For example, two
            // Drive materials cause two immediate updates plus one for each response that arrives.
            updateAdapter(l)
        }
    }
    internal fun updateAdapter(l: ArrayList<MaterialsItem>) {
        // Posting to the UI thread lets callers on any thread use this. Nothing happens if
        // homeActivity() is null. Every update also hides the progress indicator.
        homeActivity()?.runOnUiThread {
            adapter.updateItems(l, basePageResponse)
            showHideProgress(false)
        }
    }

    /**
     * Null or false hides the indicator; true also clears any shown error so a new load replaces
     * it.
     */
    internal fun showHideProgress(isVisible: Boolean?) {
        homeActivity()?.runOnUiThread {
            binding?.isPgVisible = isVisible
            if (isVisible != null && isVisible) {
                binding?.isError = false
            }
            binding?.executePendingBindings()
        }
    }

    /**
     * Register and unregister are wrapped in try/catch.
     */
    override fun onStart() {
        super.onStart()
        try {
            // Registering here and unregistering in onStop means token events are handled only
            // while started. EventBus throws on a repeated register or a missing unregister, so
            // those errors are swallowed.
            EventBus.getDefault().register(this);
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this);
        } catch (e: Exception) {
        }
    }
    /**
     * Delivered on the main thread. Only an event reporting a completed refresh clears the flag
     * and repeats the detail request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(param: ClassroomCommonResponseModel){
        if (param.isTokenRefreshed()){
            commonResponseModel.setTokenRefresh(false)
            getCourseWorkDetail()
        }
    }
    private fun getCourseWorkDetail() {
        // Both the course id and the course work id must be non-null, or no request is sent.
        courseWorkItem?.courseId?.let { courseId ->
            courseWorkItem?.id?.let { courseWorkId ->
                courseWorkDetailViewModel.getCourseWorkDetail(courseId, courseWorkId)
            }
        }
    }


    override fun getScreenTitle(): String {
        return basePageResponse.provideLanguage.provideCourseWork
    }

    override fun provideTitleLength(): Int {
        return 20
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A null or empty message falls back to the generic server error text.
     */
    private fun showError(msg: String?) {
        binding?.isError = true
        if (TextUtils.isEmpty(msg)) {
            binding?.error = basePageResponse.provideLanguage.provideServerError
        } else {
            binding?.error = msg
        }
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }

    /**
     * The list always starts with a blank MaterialsItem at index 0. With two materials, the list
     * holds three entries, progress is shown and two lookups start. With null or empty materials,
     * only the blank entry is shown, immediately.
     */
    private fun setCourseDetails(courseWorkItem: CourseWorkItem) {
        adapter.workItem = courseWorkItem
        binding?.attachementList?.adapter = adapter
        val l = ArrayList<MaterialsItem>()
        l.add(0, MaterialsItem())
        if (courseWorkItem.materials != null)
            if (courseWorkItem.materials.isNotEmpty()) {
                showHideProgress(true)
                l.addAll(courseWorkItem.materials)
                arrangeFileWithMimeType(l)
            }else{
                updateAdapter(l)
            }
        else {
            updateAdapter(l)
        }
    }
}
