package com.sylarel.snappy.hyperstore.localehelper

import android.content.Context

/** Keeps the language the app's screens are to use. */
object CoreLocaleHelper {

    private const val PREFERENCES = "CoreLocaleHelper"
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

    /** Saves the language code (e.g. "en") in the app's preferences. */
    fun persist(context: Context, language: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(SELECTED_LANGUAGE, language).apply()
    }
}
