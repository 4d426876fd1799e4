package com.sylarel.snappy.classroom.home.fragment.todo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem
import com.sylarel.snappy.databinding.GcTodoRowBinding
import com.sylarel.snappy.utils.CalendarUtils

/** The to-do list: each row shows the assignment, its class and when it is due. */
class GcTodoAdapter(val pageResponse: GCPageResponse) : RecyclerView.Adapter<GcTodoAdapter.TodoHolder>() {

    /**
     * Holds its own copy; later changes to the caller's list do not show until the next update.
     */
    private val items = ArrayList<GcTodoItem>()

    /** Replaces the whole list. */
    fun updateItems(list: ArrayList<GcTodoItem>) {
        items.clear()
        items.addAll(list)
        // The whole list is redrawn; rows are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TodoHolder(GcTodoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TodoHolder, position: Int) {
        holder.binding.bindTodo(items[position], pageResponse)
    }

    class TodoHolder(val binding: GcTodoRowBinding) : RecyclerView.ViewHolder(binding.root)
}

/**
 * Shared by the to-do and done rows. The due date and time are in GMT and shown in local time, as
 * on the classwork list; work without a due date says so.
 */
internal fun GcTodoRowBinding.bindTodo(item: GcTodoItem, pageResponse: GCPageResponse) {
    todoTitle.text = item.title
    todoCourseName.text = item.courseName
    // Only dueDate decides: a due time without a due date shows the no-due-date text.
    todoDueDate.text = item.dueDate?.let {
        // The date and time are first combined in GMT, then converted to local time, and only then
        // formatted.
        pageResponse.provideLanguage.provideDueDate + " " + CalendarUtils.getCourseWorkTime(
            CalendarUtils.convertGMTToLocaleTime(CalendarUtils.getDueDateNTime(it, item.dueTime)))
    } ?: pageResponse.provideLanguage.provideNoDueDate
}
