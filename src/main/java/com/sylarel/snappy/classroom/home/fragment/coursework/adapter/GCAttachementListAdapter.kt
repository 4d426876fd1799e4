/*
 * Lists attachment choices in a sheet and passes the tapped row's AttachmentType to the listener.
 * updateItems replaces both the rows and the page response and rebinds everything. Each bind reads
 * the menu colours from that response and sets the row's click listener afresh.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.AttachementItem
import com.sylarel.snappy.databinding.GcAttachementListRowBinding
import com.sylarel.snappy.utils.getColor

/** The rows of the attachment sheet; a tap hands the row's type to the listener. */
class GCAttachementListAdapter(
    val listener: AttachementSelectListener,
    var baseResponse: GCPageResponse?
) : RecyclerView.Adapter<GCAttachementListAdapter.AttachementHolder>() {

    /**
     * Empty until updateItems is called, and always replaced whole rather than edited in place.
     */
    var list: List<AttachementItem> = emptyList()

    interface AttachementSelectListener {
        fun onAttachmentSelect(type: AttachmentType)
    }

    /**
     * The kinds of attachment a row can stand for; each row carries one as attachementType.
     */
    enum class AttachmentType { DRIVE, TAKE_PHOTO, RECORD_VIDEO, FILE, NEW_DOCS, NEW_SLIDES, NEW_SHEETS, LINK, NEW_PDF }

    inner class AttachementHolder(val binding: GcAttachementListRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: AttachementItem) {
            // Colours are read on each bind, so a new page response takes effect at the next
            // rebind.
            binding.menuTextColor = getColor(baseResponse?.provideStyle?.provideMenuTextColor)
            binding.menuIconColor = getColor(baseResponse?.provideStyle?.provideMenuIconColor)
            binding.icon = item.icon
            binding.name = item.name
            // Set on every bind, so a recycled holder reports its current row's type and not the
            // one it showed before.
            binding.container.setOnClickListener {
                listener.onAttachmentSelect(item.attachementType)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachementHolder {
        return AttachementHolder(GcAttachementListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: AttachementHolder, position: Int) {
        holder.bindItem(list[position])
    }

    override fun getItemCount(): Int = list.size

    fun updateItems(items: List<AttachementItem>, pageResponse: GCPageResponse?) {
        list = items
        baseResponse = pageResponse
        // Rebinds every row, which also applies the new colours.
        notifyDataSetChanged()
    }
}
