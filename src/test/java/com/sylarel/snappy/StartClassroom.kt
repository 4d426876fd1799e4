/*
 * Runs the app once against a ClassroomStandIn server on the port its shipped settings name, and
 * prints what the first Classroom screen shows. The launcher is set up first because it fills
 * StaticData, whose googleclassbaseurl gives the port. The launcher's next started activity is
 * then built as the Classroom screen, idled, and walked for its visible text.
 */
package com.sylarel.snappy

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.utils.StaticData
import java.net.URI
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ClassroomStandIn

/**
 * The README's start command (not part of the test suite): starts the backend stand-in where the
 * shipped settings point, the app from its launcher, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartClassroom {
    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The port comes from the shipped URL, so no setting has to change. A URL without an
        // explicit port gives -1 from URI.port.
        val backend = URI(StaticData.jsonObject.getJSONObject("appData").getString("googleclassbaseurl"))
        val server = ClassroomStandIn.start(backend.port)
        try {
            val activity = Robolectric.buildActivity(GoogleClassroomHomeActivity::class.java,
                shadowOf(launcher).nextStartedActivity).setup().get()
            // Idling runs the work posted during start-up, so the views are filled before the walk
            // reads them.
            shadowOf(Looper.getMainLooper()).idle()
            val texts = ArrayList<String>()
            fun walk(view: View) {
                if (view.visibility != View.VISIBLE) return
                // Invisible or gone views are skipped together with their whole subtree, so only
                // text a user could see is printed.
                if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            println("Backend stand-in on ${backend.host}:${backend.port}")
            println("Toolbar: " + activity.findViewById<TextView>(R.id.toolbar_tv).text)
            println("Screen: " + texts.joinToString(" | "))
        } finally {
            // The server is stopped even when building or reading the screen throws.
            server.stop()
        }
    }
}
