package com.sylarel.snappy.hyperstore.localehelper

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Keeps the language the app's screens are to use. */
object CoreLocaleHelper {

    private const val PREFERENCES = "CoreLocaleHelper"
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

    /** Saves the language code (e.g. "en") in the app's preferences. */
    fun persist(context: Context, language: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(SELECTED_LANGUAGE, language).apply()
    }

    /** The context in the saved language (its locale and layout direction); unchanged when none is saved. */
    fun onAttach(context: Context): Context {
        // A language saved by persist applies only to contexts wrapped after it is saved, e.g.
        // once an activity is recreated.
        val language = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString(SELECTED_LANGUAGE, null) ?: return context
        // A copy, so the original context's configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }
}
