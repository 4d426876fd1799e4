package com.sylarel.snappy.quizpoll.model.qusansresponsemodel

/** Quiz/poll switches, "1" for on. */
data class GeneralSettingArray(
    var quiz_display_all_correct_answer_at_end: String? = null,
    var show_results_at_end_of_poll: String? = null,
    var quiz_show_leader_board: String? = null,
    var quiz_enable_leadership_board: String? = null
)
