/*
 * Provides a screen where the user types an announcement, collects attachments in a list and posts
 * both to the current course through ShareAnnouncementViewModel. The view model's LiveData streams
 * drive the screen: new materials are appended to the adapter, successful deletions remove rows,
 * and loading flags toggle a progress indicator. onShare turns the text and the adapter's items
 * into a JSON body and calls shareWithClass, and the common-response observer then handles the
 * outcome. The isSharing flag is shared by onShare, that observer and the EventBus handler, so a
 * share stopped by a token refresh is sent again once the refreshed-token event arrives.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.home.fragment.stream.adapter.GCAnnouncementAttachmentAdapter
import com.sylarel.snappy.classroom.home.fragment.stream.viewmodel.ShareAnnouncementViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.databinding.FragmentShareAnnouncementBinding
import com.sylarel.snappy.utils.getColor
import com.snappy.core.ui.extensions.hideKeyBoard

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementing View.OnClickListener lets the share button route its taps through onClick.
 */
class GCShareAnnouncementFragment : GoogleClassroomBaseFragment(), View.OnClickListener {
    var binding: FragmentShareAnnouncementBinding? = null

    /**
     * Grows by one item for each material the view model emits, and the whole list is handed to
     * the adapter each time.
     */
    var list = ArrayList<MaterialsItem>()
    private var isSharing = false
    lateinit var rv: RecyclerView
    /**
     * Built on first use in onViewCreated; the context and attachment listener come from
     * homeActivity(), so either can be null if no home activity is available.
     */
    private val adapter: GCAnnouncementAttachmentAdapter by lazy {
        GCAnnouncementAttachmentAdapter(
            homeActivity()?.context, homeActivity()?.announcementAttachmentListener, pageResponse
        )
    }


    /**
     * Created on first use, which also resolves the lazy pageResponse and retrofitApi;
     * provideShareAnnouncementViewModel exposes this same instance.
     */
    private val shareAnnouncementViewModel: ShareAnnouncementViewModel by lazy {
        ShareAnnouncementViewModel(pageResponse, retrofitApi)
    }

    private val pageResponse: GCPageResponse by lazy {
        basePageResponse()
    }

    private val retrofitApi: GCRetrofitApi by lazy {
        provideRetrofitApi()
    }


    companion object {
        fun newInstance(): GCShareAnnouncementFragment = GCShareAnnouncementFragment()
    }

    override fun isAttachmentVisible(): Boolean = true

    override fun provideTitleLength(): Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShareAnnouncementBinding.inflate(inflater, container, false)
        return binding?.root
    }

    fun provideShareAnnouncementViewModel(): ShareAnnouncementViewModel {
        return shareAnnouncementViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        rv = view.findViewById(R.id.announcement_attachment_list)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        // Each emission is a single material, appended before the full list is passed back to the
        // adapter.
        shareAnnouncementViewModel.announcementMaterials.observe(viewLifecycleOwner, {
            list.add(it)
            adapter.updateItems(list)
        })

        shareAnnouncementViewModel.announcementAttachmentDeletionResponse.observe(
            viewLifecycleOwner, {
                if (it.isSuccess) {
                    // The response's position indexes adapter.list, and rows are removed only when
                    // the deletion succeeded.
                    adapter.list.removeAt(it.position)
                    adapter.updateItems(adapter.list)
                }
            })


        shareAnnouncementViewModel.announcementAttachementUploading.observe(viewLifecycleOwner, {
            binding?.setIsPgVisible(it)
        })

        // All colours come from pageResponse.provideStyle; button colour and primary button
        // background both use providePButtonBgColor, while the progress colour is passed without
        // getColor.
        binding?.let {
            it.setBase(pageResponse)
            it.setPageBgColor(getColor(pageResponse.provideStyle.providePageBgColor))
            it.setIsPgVisible(false)
            it.setLoadingProgressColor(pageResponse.provideStyle.provideProgressBarColor)
            it.setContentColor(getColor(pageResponse.provideStyle.provideContentTextColor))
            it.setButtonColor(getColor(pageResponse.provideStyle.providePButtonBgColor))
            it.setPButtonBgColor(getColor(pageResponse.provideStyle.providePButtonBgColor))
            it.setPTextColor(getColor(pageResponse.provideStyle.providePIconTextColor))
            it.setBorderColor(getColor(pageResponse.provideStyle.provideBorderColor))
            it.setPgBgColor(getColor(pageResponse.provideStyle.provideProgressBgColor))

        }
        binding?.shareButton?.setOnClickListener(this)

        // This loading stream and announcementAttachementUploading both set the same progress
        // flag, so whichever emits last decides its visibility.
        shareAnnouncementViewModel.provideLoadingProgressData()
            .observe(viewLifecycleOwner, { showProgress(it) })

        shareAnnouncementViewModel.provideCommonResponse().observe(viewLifecycleOwner, {
            // Only a token refresh keeps the share pending for its retry.
            if (!it.isTokenRefresh) isSharing = false
            // Branch order matters: a response flagged as token refresh goes to refresh even if
            // other flags are set, and success is reached only when no refresh, internet or server
            // error flag is set.
            when {
                it.isTokenRefresh -> {
                    homeActivity()?.refreshToken()
                }

                it.isInternetError -> {
                    showToastL(pageResponse.provideLanguage.provideInternetError)
                }

                it.isServerError -> {
                    showToastL(pageResponse.provideLanguage.returnError(it.message))
                }

                it.isSuccess -> {
                    // Let the stream reload, then leave this screen
                    homeActivity()?.viewModel?.streamUpdate?.postValue(true)
                    homeActivity()?.onBackPressed()
                }

                else -> {
                    showToastL(pageResponse.provideLanguage.returnError(it.message))
                }
            }
        })

        setInputLayoutStyle()
        binding?.executePendingBindings()
    }


    /**
     * All four state sets map to the same border colour, so the box stroke looks the same whether
     * enabled, disabled or focused.
     */
    private fun setInputLayoutStyle() {
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_focused)
        )
        val colors = intArrayOf(
            getColor(pageResponse.provideStyle.provideBorderColor),
            getColor(pageResponse.provideStyle.provideBorderColor),
            getColor(pageResponse.provideStyle.provideBorderColor),
            getColor(pageResponse.provideStyle.provideBorderColor)
        )

        binding?.container?.setBoxStrokeColorStateList(ColorStateList(colorStates, colors))



        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )

        val textColor = intArrayOf(

            getColor(pageResponse.provideStyle.provideBorderColor),
            getColor(pageResponse.provideStyle.provideBorderColor),
        )


        // The hint uses the border colour for both enabled and disabled states.
        val hintTextColor = ColorStateList(states, textColor)
        binding?.container?.defaultHintTextColor = hintTextColor
    }

    private fun showProgress(it: Boolean?) {
        // executePendingBindings applies the visibility change at once instead of waiting for the
        // next frame.
        binding?.setIsPgVisible(it)
        binding?.executePendingBindings()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getScreenTitle(): String {
        return pageResponse.provideLanguage.provideShareWithClass
    }

    override fun onClick(v: View?) {
        // Only the share button is handled; any other view id is ignored.
        when (v?.id) {
            R.id.share_button -> {
                onShare()
            }
        }
    }

    private fun onShare() {
        // Trimming means whitespace-only input counts as empty, shows the invalid-message toast
        // and sends nothing.
        val postText = binding?.shareEditText?.text.toString().trim()
        if (TextUtils.isEmpty(postText)) {
            showToastL(pageResponse.provideLanguage.provideStreamInvalidMsg)
            return
        }
        // Build the materials payload from the attached drive files and links
        val array = JSONArray()
        for (v in adapter.list) {
            // Each attachment gives one object: a drive file with id 42 becomes
            // {"driveFile":{"driveFile":{"id":"42"}}}, a link becomes {"link":{"url":...}}, and an
            // item with neither is added as {}.
            val obj = JSONObject()
            v.driveFile?.let {
                val file = JSONObject()
                val inner = JSONObject()
                inner.put("id", it.id.toString())
                file.put("driveFile", inner)
                obj.put("driveFile", file)
            }
            v.link?.let {
                val inner = JSONObject()
                inner.put("url", it.url.toString())
                obj.put("link", inner)

            }
            array.put(obj)
        }

        val body = JSONObject()
        body.put("text", postText)
        // With no attachments the materials key is left out, so typing "Hello" sends
        // {"text":"Hello"}.
        if (array.length() > 0) {
            body.put("materials", array)
        }
        homeActivity()?.hideKeyBoard(binding?.shareEditText)
        // Set before the request so that the response observer and onTokenUpdate both see a share
        // in progress.
        isSharing = true
        // courseId is null when provideCurrentClass() returns null, and it is passed on as is.
        shareAnnouncementViewModel.shareWithClass(body, provideCurrentClass()?.courseId, postText)
    }

    override fun onStart() {
        super.onStart()
        try {
            // Registered in onStart and unregistered in onStop, so token-refresh events that
            // arrive while paused are still delivered and the share is retried.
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

    // Retries the share once the access token has been refreshed
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(commonResponseModel: ClassroomCommonResponseModel) {
        // isSharing is true only while a share waits for the token refresh it asked for.
        if (commonResponseModel.isTokenRefreshed && isSharing) {
            // The body is rebuilt from the current text and adapter items, not reused from the
            // first attempt.
            onShare()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard again on destroy in case it is still shown for the edit text.
        homeActivity()?.hideKeyBoard(binding?.shareEditText)
    }
}
