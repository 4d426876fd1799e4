/*
 * Adapts a DRxPagedList of invitations to rows. submitList records the list in items before
 * passing it to the paged adapter, DIFF_CALLBACK decides which rows changed, and each
 * InvitationHolder reads its labels from GoogleClassroomHomeViewModel.pageResponse on every bind.
 */
package com.sylarel.snappy.classroom.home.fragment.invitations.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.classroom.home.fragment.invitations.model.InvitationsItem
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.databinding.GcInvitationRowBinding
import com.sumitzway.drxpaging.DRxPagedList
import com.sumitzway.drxpaging.DRxPagedListAdapter

/**
 * Paged pending invitations: each row names the invited course and hands its join and delete taps
 * to the listener. Texts come from the page data the activity shared.
 */
class GCInvitationAdapter(val listener: InvitationListener) :
    DRxPagedListAdapter<InvitationsItem, GCInvitationAdapter.InvitationHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InvitationsItem>() {
            // Two rows count as the same invitation when their ids match; two null ids also match.
            override fun areItemsTheSame(oldItem: InvitationsItem, newItem: InvitationsItem) = oldItem.id == newItem.id
            // courseItem is a var outside the constructor, so data-class equality ignores it.
            // Comparing it here lets a row redraw once its course is filled in.
            override fun areContentsTheSame(oldItem: InvitationsItem, newItem: InvitationsItem) =
                oldItem == newItem && oldItem.courseItem == newItem.courseItem
        }
    }

    /** The list on screen, which grows as pages load; null before the first list arrives. */
    var items: List<InvitationsItem>? = null
        private set

    /**
     * items holds the same DRxPagedList instance, so it grows as pages load; submitting null
     * clears it.
     */
    override fun submitList(pagedList: DRxPagedList<InvitationsItem>?) {
        items = pagedList
        super.submitList(pagedList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InvitationHolder(GcInvitationRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: InvitationHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class InvitationHolder(val binding: GcInvitationRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * item may be null, because getItem returns a nullable value. In that case the name is
         * cleared and taps on either button are ignored.
         */
        fun bindItem(item: InvitationsItem?) {
            val lang = GoogleClassroomHomeViewModel.pageResponse.provideLanguage
            binding.invitationCourseName.text = item?.courseItem?.name
            binding.invitationJoinButton.text = lang.provideJoinTitle
            binding.invitationDeleteButton.text = lang.provideInviteDeleteTitle
            binding.invitationJoinButton.clickWithDebounce { item?.let { listener.onJoinClick(it) } }
            binding.invitationDeleteButton.clickWithDebounce { item?.let { listener.onDeleteClick(it) } }
        }
    }

    /**
     * Each method receives the tapped row's item, never null, since taps on a null item are
     * dropped in bindItem.
     */
    interface InvitationListener {
        fun onJoinClick(item: InvitationsItem)
        fun onDeleteClick(item: InvitationsItem)
    }
}
