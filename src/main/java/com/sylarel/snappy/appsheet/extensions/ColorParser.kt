package com.sylarel.snappy.appsheet.extensions

/** The colour int of a "#rrggbb" or "#aarrggbb" page colour, as utils' getColor gives it. */
fun getColor(color: String?): Int = com.sylarel.snappy.utils.getColor(color)
