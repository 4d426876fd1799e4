/*
 * Shows a to-do list screen: it inflates a data-bound layout, styles it from the page response and
 * feeds a RecyclerView adapter from LiveData exposed by GcTodoViewModel. onViewCreated wires the
 * binding, then calls setObservers, which attaches three observers and only then starts the first
 * fetch. Error and progress state reach the layout through the binding flags isError and
 * isPgVisible. A token-refresh response sets a pending flag and asks the home activity to refresh,
 * and the EventBus subscriber, active between onStart and onStop, refetches when a refreshed-token
 * event arrives while that flag is set.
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
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.todo.adapter.GcTodoAdapter
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem
import com.sylarel.snappy.classroom.home.fragment.todo.viewmodel.GcTodoViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.databinding.GcTodoFragmentBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GcTodoFragment : GoogleClassroomBaseFragment() {
    var binding: GcTodoFragmentBinding? = null

    companion object {
        fun newInstance(): GcTodoFragment {
            return GcTodoFragment()
        }
    }


    /**
     * Built lazily, so it is first created in setObservers, after the view exists.
     */
    private val todoViewModel: GcTodoViewModel by lazy {
        GcTodoViewModel(pageResponse, retrofitApi)
    }
    private val adapter: GcTodoAdapter by lazy {
        GcTodoAdapter(pageResponse)
    }

    /**
     * Holds only this fragment's pending-refresh flag, so a refreshed-token event from a refresh
     * this fragment did not request does not trigger a reload here.
     */
    val commonResponseModel: ClassroomCommonResponseModel by lazy {
        ClassroomCommonResponseModel()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GcTodoFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.apply {
            loadingProgressColor = pageResponse.provideStyle.provideProgressBarColor
            errorTextColor = pageResponse.provideStyle.provideErrorColor.getColor()
            pgBgColor = pageResponse.provideStyle.provideProgressBgColor.getColor()
            recyclerView.layoutManager= LinearLayoutManager(requireActivity())
            recyclerView.adapter = adapter
            base = pageResponse
            pageBgColor = pageResponse.provideStyle.providePageBgColor.getColor()
            errorTextColor = pageResponse.provideStyle.provideErrorColor.getColor()
        }
        setObservers()

    }

    internal val pageResponse: GCPageResponse by lazy {
        basePageResponse()
    }
    private val retrofitApi: GCRetrofitApi by lazy {
        provideRetrofitApi()
    }

    private fun setObservers() {
        todoViewModel.provideTodoItems().observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                showError(pageResponse.provideLanguage.provideNoTodoFound)
            } else {
                var list = arrayListOf<GcTodoItem>()
                it.forEach { item ->
                    item?.apply {
                        list.add(this)
                    }
                }
                adapter.updateItems(list)
            }

        })
        todoViewModel.provideLoadingProgressData().observe(viewLifecycleOwner, Observer {
            showHideProgress(it)

        })
        todoViewModel.provideCommonResponse().observe(viewLifecycleOwner, Observer {
            with(it) {
                // Only the first true flag is handled, in this order, so a token refresh takes
                // priority over any error flags set on the same response.
                when {
                    isTokenRefresh -> {
                        commonResponseModel.isTokenRefresh=true
                        showHideProgress(true)
                        homeActivity()?.refreshToken()
                    }
                    isInternetError -> {
                        // The full-screen error appears only when nothing is listed; otherwise a
                        // toast is shown and the loaded items stay visible.
                        if (adapter.itemCount == 0) {
                            showError(pageResponse.provideLanguage.provideInternetError)
                        } else {
                            showToastL(pageResponse.provideLanguage.provideInternetError)
                        }
                    }
                    isServerError -> {
                        if (adapter.itemCount == 0) {
                            showError(pageResponse.provideLanguage.returnError(message))
                        } else {
                            showToastL(pageResponse.provideLanguage.returnError(message))
                        }
                    }
                    isNoDataFound -> {
                        showError(pageResponse.provideLanguage.provideNoTodoFound)
                    }
                    isShowMessage -> {
                        showToastL(pageResponse.provideLanguage.returnError(message))
                    }
                }
            }
        })
        // The fetch starts only after all three observers are attached.
        todoViewModel.getTodoList()
    }

    private fun showError(msg: String) {
        binding?.apply { isError = true }
        // An empty message falls back to the generic server error text.
        if (TextUtils.isEmpty(msg))
            binding?.apply { error = pageResponse.provideLanguage.provideServerError }
        else
            binding?.apply { error = msg }
        binding?.errorView?.mErrorTextIcon?.error404()
        binding?.executePendingBindings()
    }


    /**
     * True also clears the error flag, so a reload hides a previous error view; false or null
     * leaves isError as it was.
     */
    private fun showHideProgress(it: Boolean?) {
        binding?.apply {
            isPgVisible=it
        }
        if (it == true)
            binding?.apply { isError=false }
        binding?.executePendingBindings()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if this fragment is already registered; any exception here is swallowed
        // so the fragment still starts.
        try {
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

    // Reloads the list when a token refresh requested by this fragment has completed
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(param: ClassroomCommonResponseModel) {
        // Refreshed and pending: clear the flag, refetch and keep the spinner shown by the
        // token-refresh branch. Any other case hides that spinner without reloading.
        if (param.isTokenRefreshed) {
            if (commonResponseModel.isTokenRefresh) {
                commonResponseModel.isTokenRefresh=false
                todoViewModel.getTodoList()
                showHideProgress(true)
            } else {
                showHideProgress(false)
            }
        } else {
            showHideProgress(false)
        }
    }


}
