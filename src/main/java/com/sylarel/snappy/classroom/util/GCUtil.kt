package com.sylarel.snappy.classroom.util

import android.content.Context

/** The module's helper bound to a context; the home view model keeps one on the app context. */
class GCUtil(val context: Context)
