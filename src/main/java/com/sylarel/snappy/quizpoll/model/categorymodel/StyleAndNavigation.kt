package com.sylarel.snappy.quizpoll.model.categorymodel

/**
 * Text styles of the quiz/poll pages, each [fontClass, sizeClass, "#rrggbb", textAlign]: content for
 * body text, heading for titles.
 */
data class StyleAndNavigation(
    var content: List<String>? = null,
    var heading: List<String>? = null
)
