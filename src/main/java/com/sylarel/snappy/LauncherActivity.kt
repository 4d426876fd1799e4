/*
 * Reads the two shipped JSON assets, fills StaticData and hands the parsed page data to the
 * Classroom home activity before closing.
 */
package com.sylarel.snappy

import android.app.Activity
import android.os.Bundle
import com.google.gson.Gson
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.utils.StaticData
import org.json.JSONObject

/** Loads the shipped app settings and Classroom page data, then opens the Classroom module. */
class LauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled before the launch, because the Classroom header styling reads
        // StaticData.jsonObject.
        StaticData.jsonObject = JSONObject(readAsset("app_data.json"))
        val pageResponse = Gson().fromJson(readAsset("classroom_page.json"), GCPageResponse::class.java)
        GoogleClassroomHomeActivity.launchGoogleClassroom(this, pageResponse)
        // Finishing drops this screen from the back stack, so back from the Classroom module does
        // not return here.
        finish()
    }

    /**
     * Reads the whole asset as text and closes the reader; a missing asset throws IOException from
     * open.
     */
    private fun readAsset(name: String): String = assets.open(name).bufferedReader().use { it.readText() }
}
