package com.sylarel.snappy.quizpoll.model.qusansresponsemodel

/** Quiz/poll texts in the app's language, keyed as the language JSON names them. */
data class ListingLanguageSetting(
    var QUIZPOLL_THANK_YOU: String? = null,
    var QUIZPOLL_YOUR_SCORE: String? = null,
    var sorry_dir: String? = null,
    var QUIZPOLL_FAILED_QUIZ: String? = null,
    var QUIZPOLL_RANKING_TEXT: String? = null,
    var congratulation: String? = null,
    var QUIZPOLL_YOU_PASSED_QUIZ: String? = null,
    var FORUM_QUESTION: String? = null,
    var QUIZPOLL_NOTE: String? = null,
    var QUIZPOLL_CORRECT_ANSWER: String? = null,
    var QUIZPOLL_WRONG_ANSWER: String? = null,
    var QUIZPOLL_TOTAL_QUESTIONS: String? = null,
    var QUIZPOLL_ATTEMPTED_QUESTIONS: String? = null,
    var QUIZPOLL_SKIPPED_QUESTIONS: String? = null,
    var QUIZPOLL_DETAILED_ANALYSIS: String? = null
)
