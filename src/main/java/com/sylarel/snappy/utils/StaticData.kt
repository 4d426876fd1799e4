package com.sylarel.snappy.utils

import org.json.JSONObject

/** The app settings JSON (appData, updateSettings, ...), loaded by the launcher from assets/app_data.json. */
object StaticData {
    /**
     * Empty until the launcher loads it, so earlier readers find no keys.
     */
    var jsonObject: JSONObject = JSONObject()
}
