/*
 * Drives the drawer list from its own copy of navigation items and the latest page response, both
 * replaced together through updateItems. Each bind reads the drawer text colour from the current
 * page response, so rows shown after an update use the new colour. A tap reports only the row's
 * NavigationType to the listener, which decides what the entry does.
 */
package com.sylarel.snappy.classroom.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.appsheet.extensions.setIconFont
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.model.ClassroomNavigationItem
import com.sylarel.snappy.databinding.GcNavigationRowBinding
import com.sylarel.snappy.utils.getColor

/** The drawer's entries: an icon-font icon and a title each, in the page's drawer text colour. */
class ClassRoomNavigationAdapter(
    private val listener: NavigationItemListener,
    private var pageResponse: GCPageResponse
) : RecyclerView.Adapter<ClassRoomNavigationAdapter.NavigationViewHolder>() {

    private val items = ArrayList<ClassroomNavigationItem>()

    /**
     * Replaces the list and the style source together, then redraws every row. A new page response
     * therefore recolours rows that are already on screen.
     */
    fun updateItems(list: ArrayList<ClassroomNavigationItem>, pageResponse: GCPageResponse) {
        this.pageResponse = pageResponse
        // Copying into the adapter's own list means later changes to the caller's list do not
        // affect the rows until updateItems is called again.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NavigationViewHolder(GcNavigationRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) {
        val item = items[position]
        val textColor = pageResponse.provideStyle.provideDrawerTextColor.getColor()
        holder.binding.navIcon.setIconFont(item.icon)
        holder.binding.navIcon.setTextColor(textColor)
        holder.binding.navTitle.text = item.title
        holder.binding.navTitle.setTextColor(textColor)
        // The listener is set again on every bind, so a recycled row view reports the type of the
        // item it shows now.
        holder.itemView.setOnClickListener { listener.onNavigationItemClick(item.type) }
    }

    class NavigationViewHolder(val binding: GcNavigationRowBinding) : RecyclerView.ViewHolder(binding.root)

    interface NavigationItemListener {
        fun onNavigationItemClick(navigationType: NavigationType)
    }

    enum class NavigationType { Home, Invitations, Calendar, Todo, ClassroomFolders, PrivacyPolicy, TermsNContditions, Logout }
}
