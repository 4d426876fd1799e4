/*
 * Lists the attachments of an announcement in a RecyclerView, showing each material as a
 * Drive-file row or a link row with a delete icon. Each bind reads colors, icons and strings from
 * the shared page response. Row taps and confirmed deletions go to the optional listener.
 * updateItems replaces the whole list and triggers a full rebind.
 */
package com.sylarel.snappy.classroom.home.fragment.stream.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.appsheet.extensions.AlertDialogListener
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.showConfirmationDialog
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.util.GcCommonUtil
import com.sylarel.snappy.databinding.GcAnnouncementAttahcmentRowBinding
import com.sylarel.snappy.utils.getColor
import java.util.ArrayList

/**
 * The context is used only to show the delete confirmation dialog, so with a null context the
 * delete icon does nothing.
 */
class
GCAnnouncementAttachmentAdapter(
    val context: Context?,
    val listener: AnnouncementAttachmentClickListener?,
    val baseResponse: GCPageResponse
) : RecyclerView.Adapter<GCAnnouncementAttachmentAdapter.AnnouncementAttachmentHolder>() {

    // Starts empty, so getItemCount is 0 until updateItems supplies a list. The adapter keeps the
    // caller's list object itself.
    var list: ArrayList<MaterialsItem> = arrayListOf()

    inner class AnnouncementAttachmentHolder(val binding: GcAnnouncementAttahcmentRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bindItem(item: MaterialsItem, position: Int) {
            binding.base = baseResponse
            binding.deleteMenuIcon = baseResponse.provideIcons.provideDeleteIcon
            binding.deleteMenuIconColor =  getColor(baseResponse.provideStyle.provideContentTextColor)
            binding.dividerColor =  getColor(baseResponse.provideStyle.provideBorderColor)
            binding.contentTextColor =  getColor(baseResponse.provideStyle.provideContentTextColor)
            binding.iconColor =  getColor(baseResponse.provideStyle.provideContentTextColor)
            binding.deleteIconColor =  getColor(baseResponse.provideStyle.provideContentTextColor)
            binding.pageBg=  getColor(baseResponse.provideStyle.providePageBgColor)



            // A Drive file row shows its title, or the localized Drive-file label when the title
            // is null. Its icon is chosen from the MIME type.
            item.driveFile?.let {
                if(it.title != null){
                    binding.titleText.text = it.title
                }else{
                    binding.titleText.text = baseResponse.provideLanguage.provideDriveFile
                }
                binding.rowIcon = GcCommonUtil.getIconFromMimeType(it.mimeType, baseResponse)
            }

            // This block runs after the Drive block. An item that carries both therefore shows the
            // link URL (or "Link" when the URL is null) and the link icon.
            item.link?.let {
                if(it.url != null){
                    binding.titleText.text = it.url
                }else{
                    binding.titleText.text = "Link"
                }
                binding.rowIcon = baseResponse.provideIcons.provideMaterialLinkIcon
            }

            binding.container.clickWithDebounce {
                listener?.onAnnouncementAttachmentItemClick(item)
            }

            // Deletion needs confirmation. The listener is told only when the dialog's OK fires,
            // and it receives the position captured at this bind.
            binding.deleteIcon.clickWithDebounce {
                context?.apply {
                    showConfirmationDialog(this, baseResponse.provideLanguage.provideSaDeleteTitle, baseResponse.provideLanguage.provideSaDeleteMsg,
                        "delete",
                        baseResponse.provideLanguage.provideSaDeleteYesButton, false, false, null, object : AlertDialogListener {
                            override fun <T> onOkClick(type: String, obj: T) {
                                listener?.onAnnouncementAttachmentDeleteClick(item, position)
                            }

                        }, true, baseResponse.provideLanguage.provideSaDeleteNoButton)
                }
            }
            binding.executePendingBindings()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementAttachmentHolder {
        val binding = GcAnnouncementAttahcmentRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AnnouncementAttachmentHolder(binding)
    }

    override fun onBindViewHolder(holder: AnnouncementAttachmentHolder, position: Int) {
        // The position is passed along so the delete callback can report where the item sat when
        // it was bound.
        holder.bindItem(list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun updateItems(itemList: ArrayList<MaterialsItem>) {
        this.list = itemList
        // A full refresh rebinds every row, which also renews the positions captured by the delete
        // handlers.
        notifyDataSetChanged()
    }

    // Implemented by the host to handle a row tap and a confirmed delete.
    interface AnnouncementAttachmentClickListener {
        fun onAnnouncementAttachmentItemClick(item: MaterialsItem)
        fun onAnnouncementAttachmentDeleteClick(item: MaterialsItem, position: Int)
    }
}
