package com.sylarel.snappy.appsheet.extensions

import com.sylarel.snappy.utils.StaticData

/** The app's language code from the app data ("appData.lang"), "en" when none is set. */
fun provideManifestLocale(): String =
    StaticData.jsonObject.optJSONObject("appData")?.optString("lang")?.takeIf { it.isNotEmpty() } ?: "en"

/** True when there is a page to open in the common web view: a URL or inline HTML. */
fun isValidForCommonWebView(url: String?): Boolean = !url.isNullOrBlank()

/**
 * The number as text: a whole number without decimals ("5" for 5.0), any other with them ("4.5");
 * a value that is not a number is shown as it is, null as "".
 */
fun parseDoubleOrInt(value: Any?): String {
    // Examples: " 4.50 " gives "4.5", "abc" is returned as it is, and null gives "".
    val number = value?.toString()?.trim()?.toDoubleOrNull() ?: return value?.toString() ?: ""
    // 5.0 % 1.0 is 0.0, so 5.0 shows as "5"; 4.5 % 1.0 is 0.5, so it keeps its decimals.
    return if (number % 1.0 == 0.0) number.toLong().toString() else number.toString()
}
