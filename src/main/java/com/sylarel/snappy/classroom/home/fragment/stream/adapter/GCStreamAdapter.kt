/*
 * Binds paged announcement items to stream rows. Each row is styled from one shared page response,
 * and its share, open and delete taps go to a listener. DIFF_CALLBACK lets the paged adapter match
 * items by id and compare their contents. onCreateViewHolder inflates the same row layout for
 * every view type, and onBindViewHolder passes the item at each position to
 * StreamViewHolder.bindItem. An item without a course item shows the recycler-view part with the
 * announcement icon, and one with a course item shows its class name and section instead.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.adapter

import android.text.Html
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.stream.model.AnnouncementsItem
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo
import com.sylarel.snappy.databinding.GcStreamRowBinding
import com.sylarel.snappy.hyperstore.extensions.inflateBinding
import com.sumitzway.drxpaging.DRxPagedListAdapter

/**
 * basePageResponse supplies the language texts, style colors, font and icons read on each bind.
 */
class GCStreamAdapter( val basePageResponse: GCPageResponse,val streamListener: IStreamListener) :
    DRxPagedListAdapter<AnnouncementsItem, GCStreamAdapter.ViewHolder>(DIFF_CALLBACK) {

    interface IStreamListener {
        fun onShareView(announcement: AnnouncementsItem?)
        fun onStreamClick(announcement: AnnouncementsItem?)
        fun onDelete(announcement: AnnouncementsItem?)
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindItem(item: AnnouncementsItem?, position: Int)
    }

    /**
     * viewType is ignored, so every row is a StreamViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return StreamViewHolder(parent.inflateBinding<GcStreamRowBinding>(R.layout.gc_stream_row))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is passed on unchanged, and a null item makes bindItem unbind the row instead
        // of filling it.
        val item = getItem(position)
        holder.bindItem(item,position)
    }

    inner class StreamViewHolder(val binding: GcStreamRowBinding) : ViewHolder(binding.root) {
        override fun bindItem(item: AnnouncementsItem?, position: Int) {
            item?.let {

                binding.lang = basePageResponse.provideLanguage
                binding.baseResponse = basePageResponse
                binding.badgeColor = basePageResponse.provideStyle.provideBadgeColor.getColor()
                binding.badgeBgColor = basePageResponse.provideStyle.provideBadgeBgColor.getColor()
                binding.badgeTextColor = basePageResponse.provideStyle.provideBadgeTextColor.getColor()
                binding.pageBgColor = basePageResponse.provideStyle.providePageBgColor.getColor()
                binding.pageFont = basePageResponse.provideStyle.providePageFont
                binding.contentColor = basePageResponse.provideStyle.provideContentTextColor.getColor()
                binding.iconColor = basePageResponse.provideStyle.provideBadgeColor.getColor()
                // This choice decides which of the two row areas is visible; each branch sets both
                // areas, so a recycled holder never keeps the other branch's visibility.
                if(item.courseItem == null){
                    binding.streamMainView.visibility = View.GONE
                    binding.streamRecyclerView.visibility = View.VISIBLE
                    binding.iconColor = basePageResponse.provideStyle.provideBadgeColor.getColor()
                    binding.shareView.setTextColor(basePageResponse.provideStyle.provideContentTextColor.getColor())
                    binding.icon = basePageResponse.provideIcons.provideAnnouncementItemIcon

                }else{
                    item.courseItem?.let {
                        binding.className.text = it.name
                        // A section equal to "null" in any letter case shows the language's NA
                        // text, and a missing section shows a literal "NA"; a section "B" shows
                        // the section label, then " : B".
                        it?.section?.let { sectionName ->
                            if (sectionName.equals("null", true)){
                                binding.section.text = basePageResponse.provideLanguage.provideSection + " : " + basePageResponse.provideLanguage.provideNA
                            }else{
                                binding.section.text = basePageResponse.provideLanguage.provideSection + " : " + sectionName
                            }
                        }?: run {
                            binding.section.text = basePageResponse.provideLanguage.provideSection + " : NA"
                        }
                    }
                    binding.streamMainView.visibility = View.VISIBLE
                    binding.streamRecyclerView.visibility = View.GONE
                }

                item.let{
                    it?.let {
                        // A null text clears the row, so a recycled holder shows no previous text.
                        if (it.text != null) {
                            binding.streamName.setText(Html.fromHtml(it.text))
                        } else {
                            binding.streamName.text = ""
                        }
                    }
                }


                // The listeners are set again on every bind, so a recycled holder reports the item
                // it currently shows, not an earlier one.
                binding.shareView.clickWithDebounce {
                    streamListener.onShareView(item)
                }
                binding.streamContainer.clickWithDebounce {
                    // the row at position 0 does not open the stream
                    if(position != 0){
                        streamListener.onStreamClick(item)
                    }

                }
                binding.deleteIcon.clickWithDebounce {
                    streamListener.onDelete(item)
                }
                // A new GCUserProfileInfo is read on every bind; when its user id is null the
                // delete icon is hidden.
                val userId = GCUserProfileInfo().provideUserId
                // The creator id must equal the user id exactly, with case counted. With a
                // non-null user id, a null creator id never matches, so the icon stays hidden.
                val creatorUserId = item.creatorUserId
                if(userId!=null){
                    if(creatorUserId.equals(userId,false)){
                        binding.deleteIcon.visibility = View.VISIBLE
                    }else{
                        // INVISIBLE hides the icon but keeps its space, so the row layout does not
                        // shift between own and others' announcements.
                        binding.deleteIcon.visibility = View.INVISIBLE
                    }
                } else {
                    binding.deleteIcon.visibility = View.INVISIBLE
                }


                // Applies the binding variables set above now instead of on the next frame, so the
                // row is measured with this item's values.
                binding.executePendingBindings()


            }?: run {
                binding.unbind()
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AnnouncementsItem> =
            object : DiffUtil.ItemCallback<AnnouncementsItem>() {
                override fun areItemsTheSame(oldItem: AnnouncementsItem, newItem: AnnouncementsItem): Boolean {
                    // Items count as the same entry when their ids match, even if other fields
                    // changed; the comparison below then decides whether the row must be rebound.
                    return oldItem?.id == newItem?.id
                }

                override fun areContentsTheSame(oldItem: AnnouncementsItem, newItem: AnnouncementsItem): Boolean {
                    // Uses AnnouncementsItem's own equals, so any change it reports makes the row
                    // bind again.
                    return oldItem == newItem
                }
            }
    }
}
