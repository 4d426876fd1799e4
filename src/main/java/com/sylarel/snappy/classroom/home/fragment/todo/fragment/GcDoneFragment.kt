/*
 * Shows the completed Classroom items in a RecyclerView, with colours and text taken from a page
 * response object, and shows loading, empty and error states through data-binding variables.
 * onCreateView inflates the binding. onViewCreated then applies the styles, attaches the adapter,
 * subscribes to the view model's LiveData and starts the first fetch. When a token refresh is
 * needed, the fragment sets a flag on its local response model and asks the home activity to
 * refresh the token. An EventBus event received between onStart and onStop clears that flag and
 * fetches again.
 */
package com.sylarel.snappy.classroom.home.fragment.todo.fragment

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
import com.sylarel.snappy.classroom.home.fragment.todo.adapter.GcDoneAdapter
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem
import com.sylarel.snappy.classroom.home.fragment.todo.viewmodel.GcDoneViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.databinding.GcDoneFragmentBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GcDoneFragment : GoogleClassroomBaseFragment() {
    var binding: GcDoneFragmentBinding? = null
    /**
     * Created on first use in setObservers, from the lazily built page response and Retrofit API.
     */
    private val doneViewModel by lazy {
        GcDoneViewModel(pageResponse, retrofitApi)
    }

    internal val pageResponse by lazy { basePageResponse() }
    private val adapter by lazy { adapterInit() }
    /**
     * Used only as a holder for isTokenRefresh, which records that this fragment asked for a token
     * refresh and so should fetch again when the refresh finishes.
     */
    private val commonResponseModel by lazy {
        ClassroomCommonResponseModel()
    }

    private val retrofitApi by lazy {
        provideRetrofitApi()
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GcDoneFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.apply {
            loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
            errorTextColor = getColor(pageResponse.provideStyle.provideErrorColor)
            pgBgColor = getColor(pageResponse.provideStyle.provideProgressBgColor)
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            recyclerView.adapter = adapter
            base = pageResponse
            pageBgColor = getColor(pageResponse.provideStyle.providePageBgColor)
            errorTextColor = getColor(pageResponse.provideStyle.provideErrorColor)
        }
        setObservers()
    }

    private fun adapterInit(): GcDoneAdapter {
        return GcDoneAdapter(this)
    }


    private fun setObservers() {
        // An empty list shows the no-done message instead of clearing the adapter. Otherwise null
        // entries are dropped, so the adapter receives only non-null items.
        doneViewModel.provideDoneItems().observe(viewLifecycleOwner, Observer { it ->
            if (it.isEmpty()) {
                showError(pageResponse.provideLanguage.provideNoDoneFound)
            } else {
                val items = ArrayList<GcTodoItem>()
                for (item in it) if (item != null) items.add(item)
                adapter.updateItems(items)
            }
        })
        doneViewModel.provideLoadingProgressData().observe(viewLifecycleOwner, Observer {
            showHideProgress(it)
        })
        // The branches are checked in order, so only the first matching flag is handled. For
        // internet and server errors, an empty adapter gets the full error view, while a list
        // already on screen stays and the message appears only as a toast.
        doneViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            if (it.isTokenRefresh) {
                // The progress bar stays visible while the refresh runs, and onTokenUpdate hides
                // it or starts a new fetch.
                showHideProgress(true)
                if (it.isTokenRefresh) commonResponseModel.isTokenRefresh = true
                homeActivity()?.refreshToken()
            } else if (it.isInternetError) {
                if (adapter.itemCount == 0) showError(pageResponse.provideLanguage.provideInternetError)
                else showToastL(pageResponse.provideLanguage.provideInternetError)
            } else if (it.isServerError) {
                if (adapter.itemCount == 0) showError(pageResponse.provideLanguage.returnError(it.message))
                else showToastL(pageResponse.provideLanguage.returnError(it.message))
            } else if (it.isNoDataFound) {
                showError(pageResponse.provideLanguage.provideNoDoneFound)
            } else if (it.isShowMessage) showToastL(
                pageResponse.provideLanguage.returnError(
                    it.message
                )
            )
        })

        // The fetch starts only after all three observers are attached, so its first results reach
        // the UI.
        doneViewModel.getDoneList()
    }

    private fun showError(msg: String?) {
        binding?.isError = true
        // A null or empty message falls back to the generic server error text.
        if (TextUtils.isEmpty(msg)) binding?.error = pageResponse.provideLanguage.provideServerError
        else binding?.error = msg
        binding?.errorView?.mErrorTextIcon?.error404()
        // Applies the pending binding changes now, so the error state shows without waiting for
        // the next frame.
        binding?.executePendingBindings()
    }

    private fun showHideProgress(show: Boolean?) {
        binding?.isPgVisible = show
        // Showing progress clears any earlier error view, while hiding it leaves the error state
        // as it is.
        if (show == true) binding?.isError = false
        binding?.executePendingBindings()
    }

    @Override
    override fun onStart() {
        super.onStart()
        try {
            // Registration runs in onStart while unregistration runs in onStop; the empty catches
            // absorb failures on a repeated register or unregister.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {

        }
    }

    @Override
    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread. A fetch starts again only when isTokenRefreshed is true and this
     * fragment set its own flag. For example, a refresh requested elsewhere arrives with the flag
     * false, so the progress bar is only hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(param: ClassroomCommonResponseModel) {
        if (param.isTokenRefreshed) {
            if (commonResponseModel.isTokenRefresh) {
                commonResponseModel.isTokenRefresh = false
                doneViewModel.getDoneList()
                showHideProgress(true)
            } else {
                showHideProgress(false)
            }
        } else {
            showHideProgress(false)
        }
    }


    companion object {
        /**
         * Takes no arguments, because the styles and text come from the page response at runtime.
         */
        fun newInstance() = GcDoneFragment()
    }

}
