package com.sylarel.snappy.classroom.bridgecodes

/**
 * The icon names the module's screens show, each drawn by TextView.setIconFont(name)
 * (appsheet.extensions) from the icon font in assets/fonts/iconz.ttf.
 */
class GCIconStyle(
    val provideNavigationBackIcon: String = "iconz-back",
    val provideMenuIcon: String = "iconz-menu",
    val provideCourseWorkStudentAssignModel: String = "iconz-student-work",
    val provideFilterIcon: String = "iconz-filter",
    val provideAttachmentAddIcon: String = "iconz-attachment",
    val provideClasses: String = "iconz-classes",
    val provideInvitation: String = "iconz-invitation",
    val provideCalendar: String = "iconz-calendar",
    val provideToDo: String = "iconz-todo",
    val provideClassroomFolder: String = "iconz-folder",
    val providePrivacyPolicy: String = "iconz-privacy",
    val provideTnC: String = "iconz-terms",
    val provideNavLogoutIcon: String = "iconz-logout",
    val providePlusIcon: String = "iconz-plus",
    val provideAnnouncementItemIcon: String = "iconz-announcement",
    val provideAssignmentIcon: String = "iconz-assignment",
    val provideQuestionIcons: String = "iconz-question",
    val provideMaterialIcon: String = "iconz-material",
    val provideDeleteIcon: String = "iconz-delete",
    val provideDriveIcon: String = "iconz-drive",
    val provideLinkIcon: String = "iconz-link",
    val provideMaterialLinkIcon: String = "iconz-link",
    val provideMaterialFormIcon: String = "iconz-form",
    val provideImageIcon: String = "iconz-image",
    val provideVideoIcon: String = "iconz-video",
    val provideDocIcon: String = "iconz-doc",
    val provideSheetIcon: String = "iconz-sheet",
    val provideSlideIcon: String = "iconz-slide",
    val providePdfIcon: String = "iconz-pdf"
)

/** The module's icon set; the page data carries no icons of its own. */
fun defaultIconStyle(): GCIconStyle = GCIconStyle()
