package com.sylarel.snappy.appsheet.di.ui.extensions

import androidx.fragment.app.Fragment

/** Fragment.showToastL for callers that pass the fragment. */
fun showToastL(fragment: Fragment, message: String?) = fragment.showToastL(message)
