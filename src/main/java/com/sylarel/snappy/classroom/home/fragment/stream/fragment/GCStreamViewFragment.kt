/*
 * Shows the detail of one Classroom stream announcement by watching the LiveData that
 * StreamDetailViewModel exposes for the stream, its creator, loading state and error or token
 * results, and handing the results to GCStreamDetailAdapter. The attached materials are put into a
 * list that starts with a blank MaterialsItem. Drive-backed entries are then looked up through the
 * Drive API to fill in mimeType and iconName, and every lookup result republishes the same list on
 * the UI thread. A 401 reported by the view model makes the home activity refresh a token. The
 * EventBus handlers, active between onStart and onStop, then call fetchApiData again.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCStreamDetailAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.home.fragment.stream.model.StreamDetailModel
import com.sylarel.snappy.classroom.home.fragment.stream.viewmodel.StreamDetailViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.network.DriveRetrofitClient
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.classroom.util.GcCommonUtil
import com.sylarel.snappy.databinding.GcFragmentStreamViewBinding
import com.sylarel.snappy.networks.volley.NetworkUtil
import com.google.gson.JsonElement
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GCStreamViewFragment : GoogleClassroomBaseFragment() {
    /**
     * Lazy, so pageResponse and retrofitApi are built on first use here, whatever order the
     * properties are declared in.
     */
    private val streamViewModel by lazy {
        StreamDetailViewModel(pageResponse, retrofitApi)
    }
    private val pageResponse:GCPageResponse by lazy {
        basePageResponse()
    }
    private val adapter by lazy {
        // The listener is read from homeActivity() once, on first access; if the activity is null
        // at that moment, the adapter keeps a null listener.
        GCStreamDetailAdapter(homeActivity()?.iStreamDetailListener, pageResponse)
    }
    /**
     * Set in onCreateView; every use goes through ?. so calls made while no view exists change
     * nothing.
     */
    var binding: GcFragmentStreamViewBinding? = null
    private val retrofitApi by lazy {
        provideRetrofitApi()
    }
    var streamDetailModel: StreamDetailModel? = null

    /**
     * Records which token refresh this fragment asked for, so the EventBus handlers below can tell
     * whether a refresh result concerns it.
     */
    private val commonResponseModel by lazy {
        ClassroomCommonResponseModel()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GcFragmentStreamViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.errorTextColor = getColor(pageResponse.provideStyle.provideErrorColor)
        binding?.streamList?.layoutManager = LinearLayoutManager(requireActivity())
        binding?.streamList?.adapter = adapter
        binding?.base = pageResponse
        binding?.pgBgColor = getColor(pageResponse.provideStyle.provideProgressBgColor)
        binding?.loadingProgressColor = (pageResponse.provideStyle.provideProgressBarColor)
        binding?.pageBgColor = getColor(pageResponse.provideStyle.providePageBgColor)
        // Registers the observers and then starts the request; executePendingBindings applies the
        // colours and page data set above straight away.
        addStreamList()
        binding?.executePendingBindings()
    }

    private fun addStreamList() {
        // Bound to viewLifecycleOwner, so the observers go away when the view is destroyed and
        // cannot touch a stale binding.
        streamViewModel.provideStreams().observe(viewLifecycleOwner) {
            streamDetailModel = it
            it?.let { model ->
                model.creatorUserId?.let {
                    // The creator's profile is fetched separately and arrives through provideUser
                    // below.
                    streamViewModel.getUserDetail(it)
                }
                adapter.setDetail(model)
                model.materials?.let { material ->
                    adapter.items.clear()
                    adapter.notifyDataSetChanged()
                    val list = arrayListOf<MaterialsItem>()
                    // A blank MaterialsItem always comes first: materials [a, b] give three
                    // entries, and null or empty materials give one.
                    list.add(MaterialsItem())
                    if (material.isNotEmpty()) {
                        list.addAll(material)
                        // Changes drive entries of this same list in place once their metadata
                        // responses arrive; each response hands the whole list to the adapter
                        // again.
                        arrangeListForMimeType(list)
                    }

                    updateAdapterOnMainThread(list)
                }?: run {
                    val list = arrayListOf<MaterialsItem>()
                    list.add(MaterialsItem())
                    updateAdapterOnMainThread(list)
                }
            }
        }
        streamViewModel.provideUser().observe(viewLifecycleOwner) {
            // The user loads separately from the stream, so the whole adapter is redrawn when it
            // arrives.
            adapter.userModel = it
            adapter.notifyDataSetChanged()
        }
        streamViewModel.provideLoadingProgressData().observe(viewLifecycleOwner) {
            showProgress(it)
        }
        streamViewModel.provideCommonResponse().observe(viewLifecycleOwner) {
            // A user-token 401 refreshes the user token; an admin-token 401 (userProfiles) the admin token.
            if(it.isTokenRefresh){
                commonResponseModel.isTokenRefresh = true
                homeActivity()?.refreshToken()
            }else if(it.isAdminTokenRefresh){
                commonResponseModel.isAdminTokenRefresh = true
                homeActivity()?.provideViewModel()?.refreshAdminAccessToken()
            }else if(it.isInternetError){
                // With nothing listed, the full error view replaces the content; otherwise a toast
                // keeps the existing items visible.
                if(adapter.items.size == 0)
                    showError(pageResponse.provideLanguage.provideInternetError)
                else
                    showToastL(pageResponse.provideLanguage.provideInternetError)
            }else if(it.isServerError){
                showError(pageResponse.provideLanguage.returnError(it.message))
            }
        }
        fetchApiData()
    }
    private fun arrangeListForMimeType(l:ArrayList<MaterialsItem>){
        showProgress(true)
        l.forEach { item ->
            item.driveFile?.let { model ->
                model.driveFile?.let { drive ->
                    if (NetworkUtil.isConnected()){
                        val api = DriveRetrofitClient().provideDriveApi()
                        val call: Call<JsonElement>? = drive.id?.let { api.getDriveFile(it) }
                        call?.enqueue(object : Callback<JsonElement> {
                            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                                if (response.code() == 200) {
                                    try {
                                        // The JsonElement is parsed through its string form; a
                                        // body with no "mimeType" key throws, and the catch gives
                                        // the entry a blank mime type and the matching icon.
                                        val json = JSONObject("${response.body()}")
                                        drive.mimeType = json.getString("mimeType")
                                        drive.iconName =
                                            GcCommonUtil.getIconFromMimeType(drive.mimeType, pageResponse)
                                    } catch (ex: Exception) {
                                        drive.mimeType = ""
                                        drive.iconName =
                                            GcCommonUtil.getIconFromMimeType(drive.mimeType, pageResponse)
                                    }
                                } else if (response.code() == 401) {
                                    drive.mimeType = ""
                                    drive.iconName =
                                        GcCommonUtil.getIconFromMimeType(drive.mimeType, pageResponse)
                                } else {
                                    // Other status codes show the server error only while the
                                    // adapter is empty; otherwise the file falls back to the
                                    // blank-type icon.
                                    if (adapter.items.size == 0) {
                                        showError(pageResponse.provideLanguage.provideServerError)
                                    } else {
                                        drive.mimeType = ""
                                        drive.iconName =
                                            GcCommonUtil.getIconFromMimeType(drive.mimeType, pageResponse)
                                    }
                                }
                                updateAdapterOnMainThread(l)
                            }
                            // A network failure gives this file the default icon and hides the
                            // progress indicator set at the start of this method.
                            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                                drive.mimeType = ""
                                drive.iconName =
                                    GcCommonUtil.getIconFromMimeType(drive.mimeType, pageResponse)
                                updateAdapterOnMainThread(l)
                            }
                        })
                    }else{
                        // Offline works like the non-200, non-401 branch, without a request: error
                        // view if empty, blank-type icon otherwise.
                        if (adapter.items.size == 0) {
                            showError(pageResponse.provideLanguage.provideServerError)
                        } else {
                            drive.mimeType = ""
                            drive.iconName =
                                GcCommonUtil.getIconFromMimeType(drive.mimeType, pageResponse)
                            updateAdapterOnMainThread(l)
                        }
                    }
                }
            }
            // Runs for every item, drive-backed or not, so a list of three items posts three
            // identical updates before any response.
            updateAdapterOnMainThread(l)
        }
    }

    private fun updateAdapterOnMainThread(l:ArrayList<MaterialsItem>){
        try {
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise. If homeActivity() is null, nothing runs and the progress indicator stays
            // as it was.
            homeActivity()?.runOnUiThread(object :Runnable{
                override fun run() {
                    adapter.updateItems(l,pageResponse)
                    showProgress(false)
                }
            })
        }
    catch (ex:Exception){

    }
    }

    private fun fetchApiData() {
        // Both courseId and announcementId must be present on the current class; if either is null
        // no request is made.
        homeActivity()?.viewModel?.currentClass?.courseId?.let { classId ->
            homeActivity()?.viewModel?.currentClass?.announcementId?.let {
                streamViewModel.getStreamDetail(classId, it)
            }
        }
    }

    private fun showError(msg: String?) {
        binding?.isError=true
        // A null or empty message falls back to the generic server error text.
        if(TextUtils.isEmpty(msg))
            binding?.error = pageResponse.provideLanguage.provideServerError
        else
            binding?.error = msg
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }

    private fun showProgress(it: Boolean?) {
        binding?.isPgVisible=it
        // Every progress change also clears the error flag, so a later showProgress call,
        // including the one in updateAdapterOnMainThread, hides an error shown before it.
        binding?.isError=false
        binding?.executePendingBindings()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        fun newInstance(): GCStreamViewFragment {
            return GCStreamViewFragment()
        }
    }

    override fun getScreenTitle(): String = pageResponse.provideLanguage.provideStream
    override fun isNavigationViewVisible(): Boolean = false


    /**
     * Registration happens in onStart and removal in onStop, so a pause and resume without a stop
     * keeps the fragment registered; the catch swallows a duplicate registration error.
     */
    override fun onStart() {
        super.onStart()
        try {
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
        }
    }
    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
        }
    }

    override fun provideTitleLength(): Int =20

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(c: ClassroomCommonResponseModel) {
        // Runs on the main thread. It refetches whenever the event reports a refresh, whether or
        // not this fragment set isTokenRefresh, and clears that flag either way.
        if (c.isTokenRefreshed) {
            fetchApiData()
            commonResponseModel.isTokenRefresh = false
        } else {
            commonResponseModel.isTokenRefresh = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminTokenRefresh(param: GcBaseResponse) {
        // Only status 1 is acted on. Any other status leaves isAdminTokenRefresh set, so a later
        // successful refresh still triggers the refetch.
        if (param.status == 1) {
            if (commonResponseModel.isAdminTokenRefresh) {
                commonResponseModel.isAdminTokenRefresh = false
                fetchApiData()
            } else {
                commonResponseModel.isAdminTokenRefresh = false
            }
        }
    }

}
