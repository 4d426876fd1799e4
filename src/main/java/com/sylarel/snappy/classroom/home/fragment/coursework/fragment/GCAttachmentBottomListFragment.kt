/*
 * Shows a bottom sheet that lists coursework attachment types, styled from the home activity's
 * page response. onCreate caches that response and the opening fragment name. onCreateView
 * inflates the layout and makes the sheet open expanded. onViewCreated applies the colours,
 * attaches the adapter and fills it from GCAttachementListHelper. A picked attachment goes to the
 * constructor listener, or to the host activity if there is none.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCAttachementListAdapter
import com.sylarel.snappy.classroom.util.GCAttachementListHelper
import com.sylarel.snappy.databinding.GcFragmentAttachementListDialogBinding
import com.sylarel.snappy.utils.getColor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The listener is passed through the constructor, not the arguments bundle. Create it with
 * newInstance; a fragment the system recreates through the no-argument path reports to its
 * activity.
 */
class GCAttachmentBottomListFragment(val attachmentSelectListener: GCAttachementListAdapter.AttachementSelectListener? = null) : BottomSheetDialogFragment() {


    lateinit var binding: GcFragmentAttachementListDialogBinding
    /**
     * Copied from the host activity in onCreate, so it reflects the response as it was at
     * creation; it stays null if the activity held none.
     */
    private var baseResponse: GCPageResponse? = null
    /**
     * The empty-string default never survives onCreate, because the CURRENT_FRAGMENT argument
     * replaces it, and that value is null when there are no arguments or the key is missing.
     */
    private var currentFragmentName:String? = ""

    /**
     * Built on first use in onViewCreated. The host must be a GoogleClassroomHomeActivity, and
     * must also implement AttachementSelectListener when no listener was given, or a cast throws
     * ClassCastException.
     */
    private val adapter: GCAttachementListAdapter by lazy {
        GCAttachementListAdapter(
            attachmentSelectListener ?: activity as GCAttachementListAdapter.AttachementSelectListener,
            (activity as GoogleClassroomHomeActivity).pageResponse
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseResponse = (activity as GoogleClassroomHomeActivity).pageResponse
        currentFragmentName = arguments?.getString("CURRENT_FRAGMENT")
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.gc_fragment_attachement_list_dialog,
                container,
                false
            )

        // Open the bottom sheet fully expanded
        dialog?.setOnShowListener { dialog1: DialogInterface? ->
            val bottomSheetDialog = dialog1 as? BottomSheetDialog
            // Null when the shown dialog is not a BottomSheetDialog or lacks the Material sheet
            // view; the sheet then keeps its default state.
            val bottomSheet: View? =
                bottomSheetDialog?.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pageBg = getColor(baseResponse?.provideStyle?.provideMenuBgColor)
        binding.attachmentTypeList.layoutManager = LinearLayoutManager(activity)
        binding.attachmentTypeList.adapter = adapter
        binding.menuTextColor = getColor(baseResponse?.provideStyle?.provideMenuTextColor)
        binding.menuIconColor = getColor(baseResponse?.provideStyle?.provideMenuIconColor)
        binding.base = baseResponse
        binding.attachementIcon.setOnClickListener {
            dismiss()
        }
        updateItems()
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, so the dialog window fills the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun updateItems(){
        // Entries are chosen from the opening fragment name and the cached response, either of
        // which may be null.
        val attachmentList = GCAttachementListHelper.getAttachementListForCourseWork(currentFragmentName, baseResponse)
        // The adapter gets the activity's page response as read at this moment, not the copy
        // cached in onCreate.
        adapter.updateItems( attachmentList, (activity as GoogleClassroomHomeActivity).pageResponse)
    }


    companion object {
        fun newInstance(openingFragmentName:String?,listener: GCAttachementListAdapter.AttachementSelectListener): GCAttachmentBottomListFragment {
            val args= Bundle()
            args.putString("CURRENT_FRAGMENT",openingFragmentName)
            // Only the fragment name goes into the bundle; the listener is held on this instance
            // alone.
            val fragment= GCAttachmentBottomListFragment(listener)
          fragment.arguments=args
            return fragment
            }
    }

}
