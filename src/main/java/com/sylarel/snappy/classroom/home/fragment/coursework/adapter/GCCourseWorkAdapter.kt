/*
 * Shows a paged list of coursework rows in a RecyclerView, styles each row from one shared page
 * response, and passes row taps to a listener. The paging base class supplies the items. The diff
 * callback matches items by id, then compares their whole contents to decide which rows to rebind.
 * Each bind copies colors, font, icon and localized text into the data-binding row and attaches a
 * click handler. getItems() is bounded by the count from the last getItemCount() call.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.util.GCConstants
import com.sylarel.snappy.databinding.GcCourseworkRowViewBinding
import com.sylarel.snappy.utils.CalendarUtils
import com.sumitzway.drxpaging.DRxPagedListAdapter

class GCCourseWorkAdapter(
    val courseWorkListener: ICourseWorkListener,
    val pageResponse: GCPageResponse
) :
    DRxPagedListAdapter<CourseWorkItem, GCCourseWorkAdapter.CourseWorkViewHolder>(DIFF_CALLBACK) {
    // Updated on every getItemCount() call; getItems() reads up to this count.
    var listCount = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseWorkViewHolder {
        return CourseWorkViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.gc_coursework_row_view,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CourseWorkViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    override fun getItemCount(): Int {
        listCount = super.getItemCount()
        return listCount
    }

    /**
     * Collects positions 0 until listCount and skips any position where getItem returns null.
     * Before the first getItemCount() call, listCount is 0, so the result is empty.
     */
    fun getItems(): MutableList<CourseWorkItem> {
        val list: MutableList<CourseWorkItem> = ArrayList()
        for (i in 0 until listCount) {
            getItem(i)?.let(list::add)
        }
        return list
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<CourseWorkItem> =
            object : DiffUtil.ItemCallback<CourseWorkItem>() {
                override fun areItemsTheSame(
                    oldItem: CourseWorkItem,
                    newItem: CourseWorkItem
                ): Boolean {
                    // Identity is the id alone, so an item with the same id but changed fields is
                    // treated as the same row and then checked by areContentsTheSame.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: CourseWorkItem,
                    newItem: CourseWorkItem
                ): Boolean {
                    // Relies on CourseWorkItem.equals, so whatever that equals compares decides
                    // whether the row is rebound.
                    return oldItem == newItem
                }
            }
    }

    /**
     * Lets bindItem accept null, matching getItem's nullable return.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindItem(item: CourseWorkItem?)
    }

    /**
     * Inner so it can read the adapter's pageResponse and courseWorkListener when binding.
     */
    inner class CourseWorkViewHolder(val binding: GcCourseworkRowViewBinding) :
        ViewHolder(binding.root) {
        override fun bindItem(item: CourseWorkItem?) {
            if (item != null) {
                binding.courseWork = item
                binding.base = pageResponse
                binding.pageBgColor = pageResponse.provideStyle.providePageBgColor.getColor()
                binding.pageFont = pageResponse.provideStyle.providePageFont
                binding.badgeColor = pageResponse.provideStyle.provideBadgeColor.getColor()
                binding.badgeTextColor = pageResponse.provideStyle.provideBadgeTextColor.getColor()
                binding.badgeBgColor = pageResponse.provideStyle.provideBadgeBgColor.getColor()
                // Assignments get the assignment icon, and both question types share the question
                // icon. Any other work type falls back to the material icon.
                if (item.workType.equals(GCConstants.ASSIGNMENT)) {
                    binding.icon = pageResponse.provideIcons.provideAssignmentIcon
                } else if (item.workType.equals(GCConstants.SHORT_ANSWER_QUESTION) || item.workType.equals(
                        GCConstants.MULTIPLE_CHOICE_QUESTION
                    )
                ) {
                    binding.icon = pageResponse.provideIcons.provideQuestionIcons
                } else {
                    binding.icon = pageResponse.provideIcons.provideMaterialIcon
                }
                // A null description hides the view; a non-null one shows it again, so a recycled
                // row hidden earlier is not left hidden.
                if (item.description != null) {
                    binding.description.text = Html.fromHtml(item.description)
                    binding.description.isVisible=true
                } else
                    binding.description.isVisible=false
                // The handler is set again on every bind, so a recycled row reports the item it
                // currently shows, not an earlier one.
                binding.courseWorkContainer.clickWithDebounce {
                    courseWorkListener.onCourseworkClick(item)
                }
                // With a due date, the date and optional time are combined, passed through the
                // GMT-to-locale conversion and formatted after the localized due-date label.
                // Without one, the localized no-due-date text is shown.
                item.dueDate?.let {
                    var dueDate = CalendarUtils.getDueDateNTime(it, item.dueTime)
                    binding.createdon.text = pageResponse.provideLanguage.provideDueDate + " " +
                            CalendarUtils.getCourseWorkTime(CalendarUtils.convertGMTToLocaleTime(dueDate))

                } ?: kotlin.run {
                    binding.createdon.text = pageResponse.provideLanguage.provideNoDueDate
                }
                item.title?.let {
                    binding.courseType.text= Html.fromHtml(item.title)
                }
                // Applies the binding variables set above right away instead of on the next frame,
                // so the row draws with this item's values.
                binding.executePendingBindings()
            } else {
                // When getItem returns null, the row is unbound instead of bound.
                binding.unbind()
            }
        }

    }

    /**
     * Receives row taps. In this class it is only called from the click handler on
     * courseWorkContainer.
     */
    interface ICourseWorkListener {
        fun onCourseworkClick(courseWorkItem: CourseWorkItem)
    }


}
