package com.sylarel.snappy.quizpoll.model.getuserscore

/**
 * One row of a quiz or poll result list: the first row carries the summary (counts, score, pass and
 * rank), each later row one question with the user's answers (answerId) and the answer options.
 * Keys as the result JSON names them.
 */
data class QuizDetailedResult(
    var addedon: String? = null,
    var totalQuestions: Int? = null,
    var attemptedQuestions: Int? = null,
    var skippedQuestions: Int? = null,
    var correctAnswer: Int? = null,
    var inCorrectAnswer: Int? = null,
    var score: String? = null,
    var isQualified: Boolean? = null,
    var userRank: Int? = null,
    var canRetake: Boolean? = null,
    var pageSNo: Int? = null,
    var ques_type: String? = null,
    var ques_name: String? = null,
    var ques_description: String? = null,
    var answerId: List<String>? = null,
    var rightAnswerDetails: List<RightAnswerDetailsItem>? = null
)
