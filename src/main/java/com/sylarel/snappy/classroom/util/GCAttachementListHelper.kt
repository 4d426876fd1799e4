/*
 * Builds the attachment sheet's rows only when the caller passes the simple class name of one of
 * two screens. For those screens, each row gets its label from the page's language texts. The
 * Drive and Link rows take their icons straight from the page's icons. Every other row gets its
 * icon from GcCommonUtil's mime-type mapping, so a change there also changes this sheet.
 */
package com.sylarel.snappy.classroom.util

import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCAttachementListAdapter.AttachmentType
import com.sylarel.snappy.classroom.home.fragment.coursework.model.AttachementItem
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCShareAnnouncementFragment
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCYourWorkFragment

/** Builds the rows of the attachment sheet for the screen that opened it. */
object GCAttachementListHelper {

    /**
     * The post-to-class and your-work screens take Drive files, links, files, photos, videos and new
     * Google files; the sheet offers nothing elsewhere. Labels and icons come from the page.
     */
    fun getAttachementListForCourseWork(currentFragmentName: String?, page: GCPageResponse?): List<AttachementItem> {
        // The check compares simple class names, so the caller must pass exactly that form of the
        // name. A null name matches neither screen and gives the empty list.
        if (currentFragmentName != GCShareAnnouncementFragment::class.java.simpleName
            && currentFragmentName != GCYourWorkFragment::class.java.simpleName) {
            return emptyList()
        }
        // A null page falls back to a default GCPageResponse, so labels and icons take its
        // defaults.
        val pageResponse = page ?: GCPageResponse()
        val lang = pageResponse.provideLanguage
        val icons = pageResponse.provideIcons
        // An empty type reaches GcCommonUtil's final branch, so the generic File row shows the
        // Drive icon. "image/jpeg" and "video/mp4" match the image/ and video/ prefix branches.
        fun mimeIcon(mimeType: String) = GcCommonUtil.getIconFromMimeType(mimeType, pageResponse) ?: ""
        // The list holds nine rows, one for each AttachmentType named here.
        return listOf(
            AttachementItem(icons.provideDriveIcon ?: "", lang.provideAttachDrive, AttachmentType.DRIVE),
            AttachementItem(icons.provideMaterialLinkIcon ?: "", lang.provideAttachLink, AttachmentType.LINK),
            AttachementItem(mimeIcon(""), lang.provideAttachFile, AttachmentType.FILE),
            AttachementItem(mimeIcon("image/jpeg"), lang.provideAttachTakePhoto, AttachmentType.TAKE_PHOTO),
            AttachementItem(mimeIcon("video/mp4"), lang.provideAttachRecordVideo, AttachmentType.RECORD_VIDEO),
            AttachementItem(mimeIcon(DriveMimeType.DOCUMENT), lang.provideAttachNewDocs, AttachmentType.NEW_DOCS),
            AttachementItem(mimeIcon(DriveMimeType.PPT), lang.provideAttachNewSlides, AttachmentType.NEW_SLIDES),
            AttachementItem(mimeIcon(DriveMimeType.SPREADSHEET), lang.provideAttachNewSheets, AttachmentType.NEW_SHEETS),
            AttachementItem(mimeIcon("application/pdf"), lang.provideAttachNewPdf, AttachmentType.NEW_PDF)
        )
    }
}
