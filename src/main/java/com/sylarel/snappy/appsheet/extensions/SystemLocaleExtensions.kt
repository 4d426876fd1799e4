package com.sylarel.snappy.appsheet.extensions

import android.content.res.Resources
import android.os.Build
import java.util.Locale

/** The device's own locale (not the app's language), first of the system's list from API 24 on. */
val systemLocale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Resources.getSystem ignores the app's locale override and gives the device setting.
        Resources.getSystem().configuration.locales[0]
    } else {
        Resources.getSystem().configuration.locale
    }
