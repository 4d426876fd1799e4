/*
 * Shows a paged list of student submissions and keeps its own copy of the last submitted list, so
 * callers can read the loaded rows without paging. Rows are bound from the nested course work: its
 * title as HTML, a due date converted from GMT to local time and hidden when absent, and the
 * submission's courseState badge. The diff callback matches rows by id and also compares
 * courseState.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.databinding.GcStudentWorkRowBinding
import com.sylarel.snappy.utils.CalendarUtils
import com.sumitzway.drxpaging.DRxPagedList
import com.sumitzway.drxpaging.DRxPagedListAdapter

/**
 * The student's submissions in one course: each row shows its course work's title and due date
 * and the submission's state badge (courseState); a tap reports the submission.
 */
class GCStudentWorkAdapter(val studentWorkListener: IStudentWorkListener) :
    DRxPagedListAdapter<StudentSubmissionsItem, GCStudentWorkAdapter.StudentWorkViewHolder>(DIFF_CALLBACK) {

    /**
     * Set by submitList before the paged list reaches the base adapter. A null submit leaves it as
     * an empty list.
     */
    private var submittedList: List<StudentSubmissionsItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentWorkViewHolder {
        return StudentWorkViewHolder(GcStudentWorkRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: StudentWorkViewHolder, position: Int) {
        // A null item leaves the holder showing whatever it bound last.
        getItem(position)?.let { holder.bindItem(it) }
    }

    override fun submitList(pagedList: DRxPagedList<StudentSubmissionsItem>?) {
        submittedList = pagedList ?: emptyList()
        super.submitList(pagedList)
    }

    /** The rows loaded so far; reading them does not load more pages. */
    fun getItems(): List<StudentSubmissionsItem> {
        return submittedList
    }

    inner class StudentWorkViewHolder(val binding: GcStudentWorkRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: StudentSubmissionsItem) {
            val courseWork = item.courseWorkItem
            // The title is parsed as HTML. A missing course work or title gives empty text.
            binding.workTitle.text = courseWork?.title?.let { Html.fromHtml(it) } ?: ""
            val dueDate = courseWork?.dueDate
            // Set on every bind, so a recycled row whose item has no due date hides the text left
            // over from before.
            binding.workDueDate.isVisible = dueDate != null
            if (dueDate != null) {
                // The date and the optional time are combined, moved from GMT to local time, then
                // formatted for the row.
                binding.workDueDate.text = CalendarUtils.getCourseWorkTime(
                    CalendarUtils.convertGMTToLocaleTime(CalendarUtils.getDueDateNTime(dueDate, courseWork?.dueTime)))
            }
            // An absent state leaves the badge empty.
            binding.workState.text = item.courseState ?: ""
            binding.studentWorkContainer.clickWithDebounce {
                studentWorkListener.onStudentWorkClick(item)
            }
        }
    }

    interface IStudentWorkListener {
        fun onStudentWorkClick(submission: StudentSubmissionsItem)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StudentSubmissionsItem>() {
            override fun areItemsTheSame(oldItem: StudentSubmissionsItem, newItem: StudentSubmissionsItem): Boolean {
                // Two rows are the same submission when their ids match; two null ids also match.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: StudentSubmissionsItem, newItem: StudentSubmissionsItem): Boolean {
                // courseState is compared on top of equals, so a row whose state changed is
                // rebound whatever equals covers.
                return oldItem == newItem && oldItem.courseState == newItem.courseState
            }
        }
    }
}
