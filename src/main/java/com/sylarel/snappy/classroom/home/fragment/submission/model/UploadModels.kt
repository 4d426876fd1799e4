package com.sylarel.snappy.classroom.home.fragment.submission.model

/**
 * What the activity posts on EventBus for the your-work screen to attach to the submission:
 * uploadParam is the link's url for LINK and the uploaded Drive file's id for DRIVE.
 */
class UploadModels {
    /**
     * With a null type, the your-work screen ignores the event.
     */
    var uploadType: UploadType? = null
    var uploadParam: String? = null

    enum class UploadType {
        LINK, DRIVE
    }
}
