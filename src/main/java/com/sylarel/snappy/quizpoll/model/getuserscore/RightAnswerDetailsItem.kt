package com.sylarel.snappy.quizpoll.model.getuserscore

/**
 * One answer option of a question: its id (matched against QuizDetailedResult.answerId), its text,
 * the share of users who chose it (poll) and whether it is correct (quiz; for a free-text question,
 * whether the user's text matched it).
 */
data class RightAnswerDetailsItem(
    var ans_id: String? = null,
    var ans_name: String? = null,
    var answerPercentage: String? = null,
    var is_answer_correct: Boolean? = null
)
