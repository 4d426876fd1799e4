/*
 * Renders a stream detail screen as one RecyclerView list: position 0 becomes a header with the
 * creator avatar, name, creation date, HTML description and assignments title, and every later
 * position becomes a material row. Each row is themed from baseResponse on every bind. updateItems
 * swaps the list and style and redraws all rows. setDetail and userModel only affect rows bound
 * afterwards, so they should be set before updateItems. Taps on a material row go to the listener
 * with that row's item.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.home.fragment.stream.model.StreamDetailModel
import com.sylarel.snappy.classroom.home.fragment.stream.model.UserProfileModel
import com.sylarel.snappy.databinding.GcStreamDetailRowViewBinding
import com.sylarel.snappy.utils.CalendarUtils

class GCStreamDetailAdapter(
    val listener: IStreamDetailMaterialListener?,
     var baseResponse: GCPageResponse?
) : RecyclerView.Adapter<GCStreamDetailAdapter.StreamMaterialHolder>() {
    /**
     * Slot 0 of this list is taken by the header, so its element is never drawn as a material;
     * materials render from index 1 on. A null list counts as zero rows.
     */
    var list: List<MaterialsItem?>? = emptyList()
    var userModel: UserProfileModel?=null
    var detailModel: StreamDetailModel? = null
    /**
     * Stores the model without notifying the adapter, so the header changes only when it is next
     * bound.
     */
    fun setDetail(pDetail: StreamDetailModel?) {
        detailModel = pDetail
    }
    interface IStreamDetailMaterialListener {
        fun onStreamMaterialClick(material: MaterialsItem?)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamMaterialHolder {
        val binding =
            GcStreamDetailRowViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StreamMaterialHolder(binding)
    }

    override fun onBindViewHolder(holder: StreamMaterialHolder, position: Int) {
        // getItemCount returns 0 for a null list, so this lookup only runs against a non-null
        // list.
        holder.bindItem(list?.get(position),position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    inner class StreamMaterialHolder(val binding: GcStreamDetailRowViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItem(materialsItem: MaterialsItem?,position: Int) {
            binding.base = baseResponse
            // The style values are nullable strings turned into colors by the getColor extension;
            // they are reapplied on every bind because holders are recycled between header and
            // material rows.
            binding.dividerColor = baseResponse?.provideStyle?.provideBorderColor.getColor()
            binding.materialIconValue = baseResponse?.provideIcons?.provideMaterialIcon
            binding.materialIconColor = baseResponse?.provideStyle?.provideListIconColor.getColor()
            binding.pageBg = baseResponse?.provideStyle?.providePageBgColor.getColor()
            binding.contentTextColor = baseResponse?.provideStyle?.provideContentTextColor.getColor()
            binding.loadingProgressColor = baseResponse?.provideStyle?.provideProgressBarColor
            binding.errorTextColor = baseResponse?.provideStyle?.provideErrorColor.getColor()
            // The first row shows the stream header, the other rows show the materials.
            if(position==0){
                binding.listContainer.visibility = View.GONE
                binding.streamContainer.visibility = View.VISIBLE
                // The header avatar is always the default drawable loaded with an empty image URL.
                binding.userIcon.let { icon ->
                    val drawable = icon.context.getDrawable(R.drawable.video_default_image)
                    drawable?.let {
                        icon.setDefaultImageCircle("",drawable)
                    }
                }
                binding.creatorName.text= userModel?.name?.fullName
                // The date is written only when both creationTime and its formatted string are
                // non-null; otherwise the view keeps whatever text it already had.
                detailModel?.let { model->
                    model.creationTime?.let {
                        CalendarUtils.getStreamDateTime(it)?.let {
                            binding.creationDate.text= it
                        }
                    }
                }
                binding.descriptionText.text=Html.fromHtml(detailModel?.text)
                this@GCStreamDetailAdapter.list?.let {
                    // More than one element means at least one material row follows the header.
                    // For example, a list of 3 shows the title and 2 material rows, while a list
                    // of 1 hides the title.
                    if (it.size > 1) {
                        binding.assignmentsTitle.text =baseResponse?.provideLanguage?.provideAssignments
                        binding.assignmentsTitle.visibility = View.VISIBLE
                    } else {
                        binding.assignmentsTitle.text =baseResponse?.provideLanguage?.provideAssignments
                        binding.assignmentsTitle.visibility = View.GONE
                    }
                }

            }
            else {
                binding.listContainer.visibility = View.VISIBLE
                binding.streamContainer.visibility = View.GONE
                // The four checks are not exclusive and run in order: drive file, YouTube video,
                // form, then link. The last match wins for the title and icon, so an item with
                // both a drive file and a link ends up with the link title and link icon.
                materialsItem?.let { item ->
                    val driveFile = item.driveFile
                    if (driveFile != null) {
                        val innerDriveFile = driveFile.driveFile
                        if (innerDriveFile != null) {
                            binding.materialTitleValue = innerDriveFile.title
                            binding.materialUrlIcon.visibility = View.GONE
                            binding.materialIcon.visibility = View.VISIBLE
                            binding.materialIconValue = innerDriveFile.iconName
                        }
                    }
                    val youtubeVideo = item.youtubeVideo
                    if (youtubeVideo != null) {
                        binding.materialIcon.visibility = View.GONE
                        binding.materialUrlIcon.visibility = View.VISIBLE
                        val thumbnailUrl = youtubeVideo.thumbnailUrl
                        if (thumbnailUrl != null) {
                            val drawable = binding.materialUrlIcon.context.getDrawable(R.drawable.video_default_image)
                            drawable?.let {
                                // Without a thumbnail URL, the else branch below loads the same
                                // default drawable with an empty URL.
                                binding.materialUrlIcon.setDefaultImageCircle(thumbnailUrl,drawable)
                            }
                        } else {
                            val drawable = binding.materialUrlIcon.context.getDrawable(R.drawable.video_default_image)
                            drawable?.let {
                                binding.materialUrlIcon.setDefaultImageCircle("",drawable)
                            }
                        }
                        binding.materialTitleValue = youtubeVideo.title
                    }
                    val form = item.form
                    if (form != null) {
                        binding.materialTitleValue = form.title
                        // INVISIBLE, unlike the GONE used in the other branches, keeps the URL
                        // icon's layout space.
                        binding.materialUrlIcon.visibility = View.INVISIBLE
                        binding.materialIcon.visibility = View.VISIBLE
                        binding.materialIconValue = baseResponse?.provideIcons?.provideMaterialFormIcon
                    }
                    val link = item.link
                    if (link != null) {
                        binding.materialIconValue = baseResponse?.provideIcons?.provideMaterialLinkIcon
                        // A link with no title falls back to showing its URL.
                        link.title?.let {
                            binding.materialTitleValue = it
                        }?: run {
                            binding.materialTitleValue = link.url
                        }
                        binding.materialUrlIcon.visibility = View.GONE
                        binding.materialIcon.visibility = View.VISIBLE
                    }
                }

            }
            // The click handler is reattached on each bind so it captures this row's current item.
            binding.listContainer.clickWithDebounce {
                listener?.onStreamMaterialClick(materialsItem)
            }
            // Applies the data-binding variables set above right away, so the row is drawn with
            // them.
            binding.executePendingBindings()

        }

    }

    fun updateItems(
        pList: List<MaterialsItem?>?,
        pBaseResponse: GCPageResponse?
    ) {
        list = pList
        baseResponse = pBaseResponse
        // Rebinds every row, including the header, because the list size decides whether the
        // assignments title is shown.
        notifyDataSetChanged()
    }

    /**
     * A null or empty list yields a new empty ArrayList. A non-empty list is returned as the same
     * instance through a cast, not as a copy.
     */
    val items: ArrayList<MaterialsItem?> get() {
        return list?.let { if (it.size > 0) it as ArrayList<MaterialsItem?> else arrayListOf() }
            ?: arrayListOf()
    }
}
