/*
 * Backs the done list's RecyclerView: updateItems copies the given rows into the adapter's own
 * list and redraws them all, and each row is bound by the shared bindTodo with the fragment's
 * pageResponse.
 */
package com.sylarel.snappy.classroom.home.fragment.todo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.classroom.home.fragment.todo.fragment.GcDoneFragment
import com.sylarel.snappy.classroom.home.fragment.todo.model.GcTodoItem
import com.sylarel.snappy.databinding.GcTodoRowBinding

/** The done list: rows like the to-do list's, styled from the done screen's page data. */
class GcDoneAdapter(val fragment: GcDoneFragment) : RecyclerView.Adapter<GcDoneAdapter.DoneHolder>() {

    private val items = ArrayList<GcTodoItem>()

    /** Replaces the whole list. */
    fun updateItems(list: ArrayList<GcTodoItem>) {
        // Because the rows are copied, later changes to the caller's list do not appear until the
        // next update.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DoneHolder(GcTodoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DoneHolder, position: Int) {
        // pageResponse is read from the fragment at each bind; the adapter does not hold it.
        holder.binding.bindTodo(items[position], fragment.pageResponse)
    }

    class DoneHolder(val binding: GcTodoRowBinding) : RecyclerView.ViewHolder(binding.root)
}
