package com.sylarel.snappy.classroom.home.fragment.todo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.databinding.GcTodoContainerFragmentBinding

/**
 * The drawer's To-do screen: two tabs, To-do and Done, each showing its list as the only child
 * fragment. Switching replaces the child, so only the list on screen is started and registered
 * for token events.
 */
class GcTodoContainerFragment : GoogleClassroomBaseFragment() {

    /**
     * Set in onCreateView; null until then.
     */
    var binding: GcTodoContainerFragmentBinding? = null

    /**
     * Read on first use, which is after the view exists.
     */
    internal val pageResponse by lazy { basePageResponse() }

    companion object {
        fun newInstance() = GcTodoContainerFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GcTodoContainerFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyPageData()
        binding?.apply {
            pageBgColor = pageResponse.provideStyle.providePageBgColor.getColor()
            todoTab.text = pageResponse.provideLanguage.provideDrawerToDo
            // The debounce keeps a quick double tap from queuing two replacements.
            todoTab.clickWithDebounce { showTab(GcTodoFragment.newInstance()) }
            doneTab.clickWithDebounce { showTab(GcDoneFragment.newInstance()) }
        }
        // The child survives a rebuilt view (back from another screen); only a first view adds one.
        val current = childFragmentManager.findFragmentById(R.id.todo_child_container)
        if (current == null) showTab(GcTodoFragment.newInstance()) else markTab(current)
    }

    private fun showTab(fragment: Fragment) {
        // commit() runs later, so findFragmentById would not see this child yet. markTab uses the
        // fragment passed in instead.
        childFragmentManager.beginTransaction().replace(R.id.todo_child_container, fragment).commit()
        markTab(fragment)
    }

    /** The tab on screen is disabled, which marks it and keeps it from being opened again. */
    private fun markTab(fragment: Fragment) {
        // Each tab is enabled unless its own list is the one shown.
        binding?.todoTab?.isEnabled = fragment !is GcTodoFragment
        binding?.doneTab?.isEnabled = fragment !is GcDoneFragment
    }

    override fun getScreenTitle(): String? = pageResponse.provideLanguage.provideDrawerToDo
}
