/*
 * Shows paged TeachersItem rows through a data-binding layout, colors each row from the
 * GCPageResponse style, and sends mail-button taps to an ITeacherListener. Each row is a
 * TeacherHolder, and binding passes the possibly null item at that position to bindItem.
 * getItemCount records the size in listCount, so getItems only covers as many rows as the last
 * count reported.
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
import com.sylarel.snappy.classroom.home.fragment.people.teachermodel.TeachersItem
import com.sylarel.snappy.databinding.GoogleClassTeacherRowBinding
import com.sumitzway.drxpaging.DRxPagedListAdapter

class GCTeacherAdapter(val classListener:ITeacherListener,val pageResponse: GCPageResponse) : DRxPagedListAdapter<TeachersItem, GCTeacherAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Teachers are matched by userId, and a content change is detected with ==, which decides
         * whether a matched row is redrawn.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TeachersItem>() {
            override fun areItemsTheSame(oldItem: TeachersItem, newItem: TeachersItem) =
                oldItem.userId == newItem.userId
            override fun areContentsTheSame(oldItem: TeachersItem, newItem: TeachersItem) =
                oldItem == newItem
        }
    }
    /**
     * Stays 0 until getItemCount has run at least once, so getItems returns an empty list before
     * that.
     */
    var listCount =0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return TeacherHolder(parent.inflateBinding(R.layout.gc_teacher_row_view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    override fun getItemCount():Int {
        listCount =   super.getItemCount()
        return   super.getItemCount()
    }

    /**
     * Walks indices 0..listCount-1: a stored count of 2 gives positions 0 and 1. Slots where
     * getItem yields null are added as null entries.
     */
    fun getItems():List<TeachersItem?>{
        var list = arrayListOf<TeachersItem?>()
        (0..listCount-1).forEach {
            list.add(getItem(it))
        }
        return list
    }
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindItem(item: TeachersItem?)
    }
    inner class TeacherHolder(val binding: GoogleClassTeacherRowBinding) : ViewHolder(binding.root) {
        override fun bindItem(item: TeachersItem?) {
            // When the item is null, none of the row setup runs and the binding is unbound
            // instead.
            item?.let { item->
                binding.teacher = item
                binding.base = pageResponse
                binding.pageBgColor =  pageResponse.provideStyle.providePageBgColor.getColor()
                // Unlike the other colors, the progress color is passed as it is, without going
                // through getColor.
                binding.loadingProgressColor =  pageResponse.provideStyle.provideProgressBarColor
                binding.badgeBgColor =  pageResponse.provideStyle.provideBadgeBgColor.getColor()
                binding.badgeColor =  pageResponse.provideStyle.provideBadgeColor.getColor()
                binding.badgeTextColor =  pageResponse.provideStyle.provideBadgeTextColor.getColor()
                val photoUrl = item.profile?.photoUrl
                if (photoUrl != null) {
                    // Both branches use the same default drawable. A missing URL becomes an empty
                    // string, and a null drawable means no image call is made.
                    binding.teacherImage.context.getDrawable(R.drawable.video_default_image)?.let { dImage ->
                        binding.teacherImage.setDefaultImageCircle(photoUrl, dImage)
                    }
                } else {
                    binding.teacherImage.context.getDrawable(R.drawable.video_default_image)?.let { dImage ->
                        binding.teacherImage.setDefaultImageCircle("", dImage)
                    }
                }
                // The click handler keeps the item captured at bind time and reports it through
                // onPeopleClick.
                binding.mailButton.clickWithDebounce {
                    classListener.onPeopleClick(item)
                }
                // Pushes the pending binding values into the views at once.
                binding.executePendingBindings()
            } ?: binding.unbind()
        }
    }
    interface ITeacherListener{
        fun onPeopleClick(teacher: TeachersItem)
    }
}
