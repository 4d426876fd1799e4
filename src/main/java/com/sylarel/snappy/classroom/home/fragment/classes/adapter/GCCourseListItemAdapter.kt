/*
 * Binds paged CoursesItem rows through DRxPagedListAdapter, which uses DIFF_CALLBACK to tell
 * whether a row is the same course and whether it changed. Each bind reads the style and the menu
 * icon from the static page response on GoogleClassroomHomeViewModel, so that value must be set
 * before rows appear. Row taps and menu taps pass through clickWithDebounce to the
 * IClassClickListener given at construction. The items property wraps the adapter in a read-only
 * list view.
 */
package com.sylarel.snappy.classroom.home.fragment.classes.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.setIconFont
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.databinding.GcCourseListRowBinding
import com.sylarel.snappy.utils.getColor
import com.sylarel.snappy.utils.view.CoreIconView
import com.sumitzway.drxpaging.DRxPagedListAdapter

/**
 * The class list rows: course name and section, and a menu icon for unenrolling. Styles and icons
 * come from the page data the activity handed to GoogleClassroomHomeViewModel.
 */
class GCCourseListItemAdapter(val classClickListener: IClassClickListener) :
    DRxPagedListAdapter<CoursesItem, GCCourseListItemAdapter.CourseViewHolder>(DIFF_CALLBACK) {

    /**
     * The rows the adapter holds, read without making the paged list load around them.
     */
    val items: List<CoursesItem?>
        get() = object : AbstractList<CoursesItem?>() {
            // Size is read from itemCount on each access, so the view keeps up with the adapter. A
            // new wrapper object is built every time items is read.
            override val size: Int
                get() = itemCount

            override fun get(index: Int): CoursesItem? = getItem(index)
        }

    /**
     * Inflating with attachToParent false leaves attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        return CourseViewHolder(GcCourseListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        // getItem can return null, and bindItem returns early in that case.
        holder.bindItem(getItem(position))
    }

    companion object {
        /**
         * Rows are the same course when their ids are equal. Two items whose ids are both null
         * also count as the same.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<CoursesItem> =
            object : DiffUtil.ItemCallback<CoursesItem>() {
                override fun areItemsTheSame(oldItem: CoursesItem, newItem: CoursesItem): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: CoursesItem, newItem: CoursesItem): Boolean {
                    // Data class equality compares id, name, section and enrollmentCode. For
                    // example, a course whose id stays "a" but whose name changes is kept as the
                    // same row and rebound with the new text.
                    return oldItem == newItem
                }
            }
    }

    /**
     * Declared inner so the bind code can reach the adapter's classClickListener.
     */
    inner class CourseViewHolder(val binding: GcCourseListRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: CoursesItem?) {
            // Placeholders are off, so every bound position holds a loaded course.
            item ?: return
            // The static page response is read on every bind, so rows bound after it changes use
            // the new colours and icon.
            val pageResponse = GoogleClassroomHomeViewModel.pageResponse
            binding.root.setBackgroundColor(pageResponse.provideStyle.providePageBgColor.getColor())
            binding.courseName.setTextColor(pageResponse.provideStyle.provideContentTextColor.getColor())
            binding.courseSection.setTextColor(pageResponse.provideStyle.provideContentTextColor.getColor())
            binding.menuIcon.setTextColor(pageResponse.provideStyle.provideListIconColor.getColor())
            binding.menuIcon.setIconFont(pageResponse.provideIcons.provideMenuIcon)
            binding.courseName.text = item.name
            binding.courseSection.text = item.section
            // TextUtils.isEmpty covers both null and "", so a course with no section hides that
            // line rather than leaving a blank gap.
            binding.courseSection.visibility = if (TextUtils.isEmpty(item.section)) View.GONE else View.VISIBLE
            // Each bind sets new click handlers that capture this item, so a recycled view reports
            // the course it currently shows.
            binding.courseContainer.clickWithDebounce {
                classClickListener.onClassClick(item)
            }
            binding.menuIcon.clickWithDebounce {
                classClickListener.onMenuClick(item, binding.menuIcon)
            }
        }
    }

    /**
     * onMenuClick also receives the icon view, so the listener can place its menu against that
     * view.
     */
    interface IClassClickListener {
        fun onClassClick(courseItem: CoursesItem)
        fun onMenuClick(course: CoursesItem, v: CoreIconView)
    }
}
