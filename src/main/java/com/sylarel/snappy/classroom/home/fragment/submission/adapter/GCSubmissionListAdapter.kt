package com.sylarel.snappy.classroom.home.fragment.submission.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.AttachmentsItem
import com.sylarel.snappy.databinding.GcSubmissionAttahcmentsRowBinding

import timber.log.Timber

/**
 * Adapter that shows one row per attachment of a submission, styling each row from the colours,
 * icons and texts in baseResponse, and passing row taps to listener.
 */
class GCSubmissionListAdapter(
    val listener: ISubmissionListListener?,
    var baseResponse: GCPageResponse?
) :
    RecyclerView.Adapter<GCSubmissionListAdapter.SubmissionHolder>() {

    /**
     * Starts empty, so the adapter shows no rows until updateItems is called; updateItems replaces
     * the whole list rather than merging into it.
     */
    var list: List<AttachmentsItem> = emptyList()


    inner class SubmissionHolder(val binding: GcSubmissionAttahcmentsRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Checks driveFile, link, youtubeVideo and form in that order, and each non-null one
        // overwrites the icon, visibility and name set by the ones before it. For example, an item
        // with both a link and a form shows the form's icon and title. Any exception stops the
        // remaining steps, including the click handler and executePendingBindings, and is only
        // logged.
        fun bindItem(item: AttachmentsItem) {
            try {
                binding.base = baseResponse
                binding.dividerColor =
                    baseResponse?.provideStyle?.provideDividerColor.getColor()
                binding.attachmentNameColor =
                    baseResponse?.provideStyle?.provideContentTextColor.getColor()
                binding.dividerColor =
                    baseResponse?.provideStyle?.provideDividerColor.getColor()
                // Runs only when a style is present; otherwise the page, close-button and icon
                // colour variables keep whatever the recycled binding held before.
                baseResponse?.provideStyle?.apply {
                    binding.pageBgColor = providePageBgColor.getColor()
                    binding.closeButtonColor =
                        provideContentActiveColor.getColor()
                    binding.iconColor = provideListIconColor.getColor()
                }


                item.driveFile?.let {
                    binding.attachmentIcon.visibility = View.VISIBLE
                    binding.attachmentIconThumbnail.visibility = View.INVISIBLE
                    binding.submissionIcon = it.iconName
                    // A null or empty iconName falls back to the drive icon from baseResponse,
                    // which may itself be null.
                    if (TextUtils.isEmpty(it.iconName)) {
                        binding.submissionIcon =
                            baseResponse?.provideIcons?.provideDriveIcon
                    }
                    // A drive file with no title shows provideAuthenticateHeadingText in place of
                    // a file name.
                    if (TextUtils.isEmpty(item.driveFile?.title)) {
                        binding.attachmentName.text =
                            baseResponse?.provideLanguage?.provideAuthenticateHeadingText
                    } else {
                        binding.attachmentName.text = item.driveFile?.title
                    }

                }


                if (item.link != null) {
                    binding.submissionIcon =
                        baseResponse?.provideIcons?.provideLinkIcon
                    binding.attachmentIcon.visibility = View.VISIBLE
                    binding.attachmentIconThumbnail.visibility = View.INVISIBLE
                    // A link with a null or empty title shows its url instead.
                    if (TextUtils.isEmpty(item.link?.title)) {
                        binding.attachmentName.text = item.link?.url
                    } else {
                        binding.attachmentName.text = item.link?.title
                    }


                }

                item.youtubeVideo.apply {
                    if (this != null) {
                        // Videos show the thumbnail view in place of the icon view. INVISIBLE
                        // keeps the hidden view's space in the layout, so row height stays the
                        // same.
                        binding.attachmentIcon.visibility = View.INVISIBLE
                        binding.attachmentIconThumbnail.visibility = View.VISIBLE
                        // When thumbnailUrl is null, setDefaultImageCircle is still called with
                        // the video_default_image drawable, just without a URL. If getDrawable
                        // returns null, no image call is made in either branch.
                        if (this.thumbnailUrl != null) {
                            binding.attachmentIconThumbnail.context.getDrawable(R.drawable.video_default_image)
                                ?.let {
                                    setDefaultImageCircle(
                                        binding.attachmentIconThumbnail,
                                        thumbnailUrl = this.thumbnailUrl.toString(),
                                        defaultImgDrawable = it
                                    )
                                }
                        } else {
                            binding.attachmentIconThumbnail.context.getDrawable(R.drawable.video_default_image)
                                ?.let {
                                    setDefaultImageCircle(
                                        binding.attachmentIconThumbnail,
                                        thumbnailUrl = "",
                                        defaultImgDrawable = it
                                    )
                                }
                        }
                        binding.attachmentName.text = this.title

                    }
                }

                item.form.apply {
                    if (this != null) {
                        binding.attachmentIcon.visibility = View.VISIBLE
                        binding.attachmentIconThumbnail.visibility = View.INVISIBLE
                        binding.submissionIcon =
                            baseResponse?.provideIcons?.provideMaterialFormIcon
                        binding.attachmentName.text = this.title

                    }
                }
                // A new debounced handler is set on each bind, so a recycled row reports its
                // current item. If listener is null, a tap does nothing.
                binding.container.clickWithDebounce {
                    listener?.onSubmissionRowClick(item)
                }

                // Applies the binding variables set above right away, so a recycled row does not
                // briefly show the previous item's colours or icon.
                binding.executePendingBindings()
            } catch (e: Exception) {
                Timber.d("submission list exception")
            }
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only what it needs. This
     * adapter calls onSubmissionRowClick only.
     */
    interface ISubmissionListListener {
        fun onSubmissionRowClick(item: AttachmentsItem) {

        }

        fun onSubmissionCancelClick() {

        }

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmissionHolder {
        // The inflated row is not attached to parent, because RecyclerView adds it itself.
        return SubmissionHolder(
            GcSubmissionAttahcmentsRowBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SubmissionHolder, position: Int) {
        holder.bindItem(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Swaps the items and the page response together, then redraws every row, so all rows pick up
     * both the new data and the new styling.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<AttachmentsItem>, pageResponse: GCPageResponse) {
        this.list = items
        this.baseResponse = pageResponse
        notifyDataSetChanged()
    }

    /**
     * Needs a non-empty list. With zero items the index is -1, and the call throws
     * IndexOutOfBoundsException.
     */
    fun clickLastRow() {
        listener?.onSubmissionRowClick(list[list.size - 1])

    }



}
