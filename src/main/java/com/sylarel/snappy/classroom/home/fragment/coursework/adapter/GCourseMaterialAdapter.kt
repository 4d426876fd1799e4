/*
 * Shows a course work as a list: the row at position 0 shows the work's details, and each later
 * row shows the material stored at that position of list. The number of rows equals the size of
 * list, so the entry at index 0 is never drawn as a material. Every row takes its icons, colours
 * and label text from baseResponse. The header row also reads cworkItem, so workItem has to be
 * assigned before the first bind. updateItems replaces both the list and the response and then
 * rebinds every row.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.databinding.GcCourseMaterialsRowBinding
import com.sylarel.snappy.utils.CalendarUtils

class GCourseMaterialAdapter(val listener: IMaterialListener?, var baseResponse: GCPageResponse?) :
    RecyclerView.Adapter<GCourseMaterialAdapter.CourseMaterialHolder>() {
    /**
     * A null list gives zero rows through getItemCount, and bindItem then receives a null item.
     */
    var list : List<MaterialsItem?>? = emptyList()
    interface IMaterialListener {
        fun onMaterialClick(material: MaterialsItem?)
    }

    /**
     * Must be set through workItem before the first bind: binding position 0 reads it and
     * throws if it is still uninitialized.
     */
    lateinit var cworkItem : CourseWorkItem
    var workItem: CourseWorkItem get() = cworkItem; set(item) {
        cworkItem = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseMaterialHolder {
        return CourseMaterialHolder(GcCourseMaterialsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CourseMaterialHolder, position: Int) {
        // The position is always below getItemCount, so get stays in range whenever list is
        // non-null.
        holder.bindItem(list?.get(position),position)
    }

    override fun getItemCount(): Int {
        return list?.size ?:0
    }



    inner class CourseMaterialHolder(val binding: GcCourseMaterialsRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Both containers' visibility is set on every bind, so a recycled holder that last showed
         * the header can be reused as a material row, and the other way round.
         */
        fun bindItem(item: MaterialsItem?,position:Int) {
            // Style and icon values are bound again on each row, so a new baseResponse from
            // updateItems reaches every row after the rebind.
            binding.base = baseResponse
            binding.materialIconValue = baseResponse?.provideIcons?.provideMaterialIcon
            binding.menuIconColor = getColor(baseResponse?.provideStyle?.provideListIconColor)
            binding.pageBg = getColor(baseResponse?.provideStyle?.providePageBgColor)
            binding.contentTextColor = getColor(baseResponse?.provideStyle?.provideContentTextColor)
            binding.errorTextColor = getColor(baseResponse?.provideStyle?.provideErrorColor)
            binding.dividerColor = getColor(baseResponse?.provideStyle?.provideBorderColor)
            // The first row shows the course work details, the others its materials.
            if(position == 0){
                binding.listContainer.visibility = View.GONE
                binding.courseWorkContainer.visibility = View.VISIBLE
                val cwItem = cworkItem
                val dueDate = cworkItem.dueDate
                if (dueDate != null) {
                    val dueTime = cworkItem.dueTime
                    // The due date and due time are combined, converted from GMT to local time and
                    // formatted. The result follows the due-date label and a space. If
                    // provideLanguage is null, Kotlin's nullable string concatenation puts the
                    // text "null" in front of the formatted time.
                    var cv = CalendarUtils.getDueDateNTime(dueDate,dueTime)
                   val subTime= CalendarUtils.convertGMTToLocaleTime(cv)
                    binding.dueDate.text =
                        baseResponse?.provideLanguage?.provideDueDate + " "+ CalendarUtils.getCourseWorkTime(subTime)
                }else{
                    binding.dueDate.text = baseResponse?.provideLanguage?.provideNoDueDate
                }
                if (cwItem.title!= null){
                    binding.courseWorkType.text = cwItem.title
                }


                // The points text is the maxPoints value, a space and the points label. It is
                // hidden when maxPoints is null or when building the text throws.
                try{
                    val totalPTs = cwItem.maxPoints
                    if (totalPTs != null){
                        binding.pointsText.text = totalPTs.toString() + " " + baseResponse?.provideLanguage?.providePoints
                        binding.pointsText.visibility = View.VISIBLE
                    }else{
                        binding.pointsText.visibility = View.GONE
                    }
                }catch (e:Exception){
                    binding.pointsText.visibility = View.GONE
                }

                if (cwItem.description != null) {
                    // TextUtils.isEmpty is true for an empty string, so a description of "" hides
                    // the view.
                    if (TextUtils.isEmpty(cwItem.description)) {
                        binding.descriptionText.visibility = View.GONE
                    }
                    binding.descriptionText.text = cwItem.description
                } else {
                    binding.descriptionText.visibility = View.GONE
                }
                val materials = cwItem.materials
                // When the work has a materials list, the assignments title gets its label text
                // but stays hidden.
                if (materials != null) {
                    binding.assignmentsTitle.visibility = View.GONE
                    binding.assignmentsTitle.text = baseResponse?.provideLanguage?.provideAssignments
                }

            }else{
                // The item's material kinds are checked in order: drive file, YouTube video, form,
                // then link. Each kind that is present overwrites the title and the icon. An item
                // with both a form and a link therefore shows the link's title and the link icon.
                binding.listContainer.visibility = View.VISIBLE
                binding.courseWorkContainer.visibility = View.GONE
                var icon: String? = null
                if (item != null) {
                    if (item.driveFile != null) {
                        if (item.driveFile.driveFile != null) {

                            val driveFile = item.driveFile.driveFile
                            binding.materialTitleValue = driveFile?.title
                            binding.materialUrlIcon.visibility = View.INVISIBLE
                            binding.materialIcon.visibility = View.VISIBLE

                            binding.materialIconValue = driveFile?.iconName
                            // TextUtils.isEmpty is true for null as well as "", so a drive file
                            // without an icon name falls back to the generic drive icon.
                            if (TextUtils.isEmpty(binding.materialIconValue )) {
                                icon = baseResponse?.provideIcons?.provideDriveIcon
                                binding.materialIconValue = icon
                            }

                        }
                    }
                    if (item.youtubeVideo != null) {
                        // The material icon is hidden and the image icon shown.
                        binding.materialIcon.visibility = View.INVISIBLE
                        binding.materialUrlIcon.visibility = View.VISIBLE
                        val youtubeVideo = item.youtubeVideo
                        // A null thumbnail URL is passed on as "", which leaves the default video
                        // drawable as the image. If getDrawable returns null, no image call is
                        // made at all.
                        var url = youtubeVideo.thumbnailUrl
                        if(url != null){
                            binding.materialUrlIcon.context.getDrawable(R.drawable.video_default_image)?.let {
                                setDefaultImageCircle(binding.materialUrlIcon,
                                    url,
                                    it
                                )
                            }
                        }else{
                            binding.materialUrlIcon.context.getDrawable(R.drawable.video_default_image)?.let {
                                setDefaultImageCircle(binding.materialUrlIcon,
                                    "",
                                    it
                                )
                            }
                        }
                        binding.materialTitleValue = youtubeVideo.title
                    }
                    if (item.form != null) {
                        val form = item.form
                        binding.materialTitleValue = form.title
                        binding.materialUrlIcon.visibility = View.INVISIBLE
                        binding.materialIcon.visibility = View.VISIBLE

                        icon =
                            baseResponse?.provideIcons?.provideMaterialFormIcon
                        binding.materialIconValue = icon
                    }
                    if (item.link != null) {
                        val link = item.link
                        // A link without a title shows its URL instead.
                        if (link.title != null) {
                            binding.materialTitleValue = link.title
                        } else {
                            binding.materialTitleValue = link.url
                        }
                        binding.materialUrlIcon.visibility = View.INVISIBLE
                        binding.materialIcon.visibility = View.VISIBLE
                        icon =
                            baseResponse?.provideIcons?.provideMaterialLinkIcon
                        binding.materialIconValue = icon
                    }
                }
            }


            // The handler is installed again on every bind and replaces the one from the holder's
            // previous item. Only non-null items reach the listener. On the header row the list
            // container is gone, so it cannot be tapped.
            binding.listContainer.clickWithDebounce {
                if (item != null) {
                    listener?.onMaterialClick(item)
                }
            }

            // Pushes the data-binding variables set above into the views right away, so a recycled
            // row does not show the previous item's values until the next pending-binding pass.
            binding.executePendingBindings()
        }


    }


    /**
     * cworkItem is left as it was. A new course work has to be set through workItem separately
     * before the header row is bound again.
     */
    fun updateItems(
        items: List<MaterialsItem?>?,
        pageResponse: GCPageResponse?
    ) {
        this.list = items
        this.baseResponse = pageResponse
        notifyDataSetChanged()
    }

}
