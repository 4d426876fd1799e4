/*
 * Binds paged StudentsItem rows to a data-binding row layout, styles each row with colors from the
 * shared GCPageResponse, and passes mail-button taps to an IStudentListener. onCreateViewHolder
 * always builds a StudentHolder, and onBindViewHolder hands it the item at that position, which
 * may be null. getItemCount stores the current size in listCount, and getItems reads only up to
 * that stored size.
 */
package com.sylarel.snappy.classroom.home.fragment.people.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.inflateBinding
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.people.model.StudentsItem
import com.sylarel.snappy.databinding.GoogleClassStudentRowBinding
import com.sumitzway.drxpaging.DRxPagedListAdapter

class GCStudentAdapter(val classListener:IStudentListener,val pageResponse: GCPageResponse) : DRxPagedListAdapter<StudentsItem, GCStudentAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Rows count as the same entry when userId matches, and their contents are compared with
         * ==, so a change in any compared field rebinds that row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StudentsItem>() {
            override fun areItemsTheSame(oldItem: StudentsItem, newItem: StudentsItem) =
                oldItem.userId == newItem.userId
            override fun areContentsTheSame(oldItem: StudentsItem, newItem: StudentsItem) =
                oldItem == newItem
        }
    }
    /**
     * Holds the size from the most recent getItemCount call and stays 0 until the first call.
     */
    var listCount =0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return StudentHolder(parent.inflateBinding(R.layout.gc_student_row_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    override fun getItemCount():Int {
        listCount =   super.getItemCount()
        return   super.getItemCount()
    }

    /**
     * Reads positions 0 through listCount-1: with listCount 3 it reads 0, 1 and 2, and with
     * listCount 0 the range 0..-1 is empty. Entries are null wherever getItem returns null.
     */
    fun getItems():List<StudentsItem?>{
        var list = arrayListOf<StudentsItem?>()
        (0..listCount-1).forEach {
            list.add(getItem(it))
        }
        return list
    }
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindItem(item: StudentsItem?)
    }
    inner class StudentHolder(val binding: GoogleClassStudentRowBinding) : ViewHolder(binding.root) {
        override fun bindItem(item: StudentsItem?) {
            // A null item skips styling and click setup and only calls unbind on the binding.
            item?.let { item->
                binding.student = item
                binding.base = pageResponse
                binding.pageBgColor =  pageResponse.provideStyle.providePageBgColor.getColor()
                binding.badgeBgColor =  pageResponse.provideStyle.provideBadgeBgColor.getColor()
                binding.badgeColor =  pageResponse.provideStyle.provideBadgeColor.getColor()
                binding.badgeTextColor =  pageResponse.provideStyle.provideBadgeTextColor.getColor()
                val photoUrl = item.profile?.photoUrl
                if (photoUrl != null) {
                    // When there is no photo URL, an empty string is passed with the same default
                    // drawable. If getDrawable returns null, setDefaultImageCircle is not called.
                    binding.studentImage.context.getDrawable(R.drawable.video_default_image)?.let { dImage ->
                        binding.studentImage.setDefaultImageCircle(photoUrl, dImage)
                    }
                } else {
                    binding.studentImage.context.getDrawable(R.drawable.video_default_image)?.let { dImage ->
                        binding.studentImage.setDefaultImageCircle("", dImage)
                    }
                }
                // The lambda captures the item from this bind, so the tap reports the student that
                // this holder was last bound to.
                binding.mailButton.clickWithDebounce {
                    classListener.onStudentClick(item)
                }
                // Applies the variables set above to the views now instead of on the next frame.
                binding.executePendingBindings()
            } ?: binding.unbind()
        }
    }
    interface IStudentListener{
        fun onStudentClick(student: StudentsItem)
    }
}
