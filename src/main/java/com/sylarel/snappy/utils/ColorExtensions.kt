package com.sylarel.snappy.utils

/** The colour int of this "#rrggbb" or "#aarrggbb" page colour, as getColor(String?) gives it. */
fun String?.getColor(): Int = getColor(this)
