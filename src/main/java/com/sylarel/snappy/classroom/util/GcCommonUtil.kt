package com.sylarel.snappy.classroom.util

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse

object GcCommonUtil {

    /**
     * The icon name for a Drive file of this mime type: Google Docs / Word, Sheets / Excel,
     * Slides / PowerPoint, forms, folders, PDFs, images and videos each have their own; anything
     * else, an empty or unknown type included, gets the Drive icon.
     */
    fun getIconFromMimeType(mimeType: String?, pageResponse: GCPageResponse?): String {
        // A null page uses a default page's icons.
        val icons = (pageResponse ?: GCPageResponse()).provideIcons
        // For example, " Application/PDF " becomes "application/pdf" and gets the PDF icon, while
        // null becomes "" and gets the Drive icon.
        val type = mimeType?.trim()?.lowercase() ?: ""
        // The first matching branch wins, so a type that fits two branches gets the earlier one's
        // icon.
        return when {
            type == DriveMimeType.DOCUMENT || type.contains("wordprocessingml") || type == "application/msword" -> icons.provideDocIcon
            type == DriveMimeType.SPREADSHEET || type.contains("spreadsheetml") || type == "application/vnd.ms-excel" -> icons.provideSheetIcon
            type == DriveMimeType.PPT || type.contains("presentationml") || type == "application/vnd.ms-powerpoint" -> icons.provideSlideIcon
            type == DriveMimeType.FORM -> icons.provideMaterialFormIcon
            type == DriveMimeType.FOLDER -> icons.provideClassroomFolder
            type == "application/pdf" -> icons.providePdfIcon
            type == DriveMimeType.PHOTO || type.startsWith("image/") -> icons.provideImageIcon
            type == DriveMimeType.VIDEO || type.startsWith("video/") -> icons.provideVideoIcon
            else -> icons.provideDriveIcon
        }
    }
}
