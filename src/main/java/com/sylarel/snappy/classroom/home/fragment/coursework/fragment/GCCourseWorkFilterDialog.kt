/*
 * Shows a bottom sheet of course-work filters, styled from the home activity's page response. If
 * the activity holds no response, it uses a default-constructed GCPageResponse. The adapter
 * reports a tapped filter to this dialog, which passes it to the listener set through
 * setCourseFilterListener and then closes. That listener must be set before any tap.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCCourseFilterAdapter
import com.sylarel.snappy.databinding.GCCourseWorkFilterDialogBinding
import com.sylarel.snappy.utils.getColor
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GCCourseWorkFilterDialog : BottomSheetDialogFragment(),
    GCCourseFilterAdapter.ICourseFilterClickListener {

    lateinit var binding: GCCourseWorkFilterDialogBinding
    /**
     * Resolved on first read, in onViewCreated; the host must be a GoogleClassroomHomeActivity or
     * the cast throws.
     */
    private val basePageResponse: GCPageResponse by lazy {
        (activity as GoogleClassroomHomeActivity).pageResponse ?: GCPageResponse()
    }
    /**
     * Passes this dialog as the click listener, so adapter taps arrive at onCourseFilterClick
     * below.
     */
    private val filterAdapter: GCCourseFilterAdapter by lazy { GCCourseFilterAdapter(this@GCCourseWorkFilterDialog,basePageResponse) }
    /**
     * Has no default value, so reading it before setCourseFilterListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterClick: GCCourseFilterAdapter.ICourseFilterClickListener

    fun setCourseFilterListener(listener: GCCourseFilterAdapter.ICourseFilterClickListener) {
        this.filterClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.gc_fragment_classroom_course_work_filter_dialog,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.courseFilterRv.layoutManager = LinearLayoutManager(requireActivity())
        binding.courseFilterRv.adapter = filterAdapter
        binding.base = basePageResponse
        binding.dividerColor = getColor(basePageResponse.provideStyle?.provideMenuBorderColor)
        binding.menuBgColor = getColor(basePageResponse.provideStyle?.provideMenuBgColor)
        binding.menuIconColor = getColor(basePageResponse.provideStyle?.provideMenuIconColor)
        binding.menuTextColor = getColor(basePageResponse.provideStyle?.provideMenuTextColor)
        binding.filterDismiss.setOnClickListener {
            dismiss()
        }
        // Pushes the bound response and colours onto the views now rather than at the next frame.
        binding.executePendingBindings()
    }

    override fun onCourseFilterClick(filter: String) {
        // If no listener was set, the read throws, the empty catch swallows the exception and
        // dismiss is skipped, so the sheet stays open. A listener that throws has the same effect.
        try {
            filterClick.onCourseFilterClick(filter)
            dismiss()
        } catch (ex: Exception) {
        }
    }

}
