/*
 * Drives the class screens through the people tab, the mail button, avatar loading, To-do and
 * Done, and accepting or declining invitations. Most tests launch signed in, open a screen from
 * the drawer or a class, and poll the visible texts with `waitFor`. Other tests check that the
 * invitation and to-do fragments stay registered on EventBus after a pause. The last three tests
 * cover expired or empty access tokens, including a refresh that gets no usable reply.
 */
package com.sylarel.snappy.people

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity
import com.sylarel.snappy.classroom.home.fragment.invitations.fragment.GCInvitationListFragment
import com.sylarel.snappy.classroom.home.fragment.todo.fragment.GcDoneFragment
import com.sylarel.snappy.classroom.home.fragment.todo.fragment.GcTodoFragment
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration

class PeopleTodoInvitationsTest : ClassroomTestBase() {

    /**
     * Opens Biology's people tab and waits for the teacher and both students, so callers can read
     * the lists at once.
     */
    private fun openPeople() {
        clickText("Biology 101")
        click(R.id.tab_people)
        waitFor { texts().containsAll(listOf("Ann Lee", "Sam Carter", "Ravi Patel")) }
    }

    @Test
    fun peopleTabListsTeachersAndStudents() {
        launchSignedIn()
        openPeople()
        val teachers = activity.findViewById<RecyclerView>(R.id.teacher_recycler_view)
        val students = activity.findViewById<RecyclerView>(R.id.student_recycler_view)
        // Biology has one teacher and two students in the seeded data.
        assertEquals(1, teachers.adapter!!.itemCount)
        assertEquals(2, students.adapter!!.itemCount)
    }

    @Test
    fun mailButtonWritesToThatPerson() {
        launchSignedIn()
        openPeople()
        val teacherRow = activity.findViewById<RecyclerView>(R.id.teacher_recycler_view).getChildAt(0)
        teacherRow.findViewById<View>(R.id.mail_button).performClick()
        // `nextStartedActivity` takes the recorded intent off the queue, so the later null check
        // sees only the second tap.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:ann.lee@example.org", mail.dataString)
        // a device without a mail app: the tap starts nothing and the screen stays
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity).clearNextStartedActivities()
        // Lets a second of main-looper time pass before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        teacherRow.findViewById<View>(R.id.mail_button).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(texts().contains("Ann Lee"))
    }

    @Test
    fun aLatePhotoIsNotPaintedOverAnotherPerson() {
        // Encodes a blank 4×4 PNG for the local server to return as the photo.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Port 0 lets the system pick a free port; the URL below reads the port back.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/ann.png") { ex -> ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) } }
        http.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val url = "http://127.0.0.1:${http.address.port}/ann.png"
            val default = ColorDrawable(Color.GRAY)
            // This view asks for the photo and then is given an empty address, as a reused row
            // would be for a person with no photo. The late photo must not land on it.
            val reused = ImageView(app).apply { setDefaultImageCircle(url, default); setDefaultImageCircle("", default) }
            val kept = ImageView(app).apply { setDefaultImageCircle(url, default) }
            val end = System.currentTimeMillis() + 8000
            // Polls for up to 8 seconds until the second view's drawable is replaced.
            while (kept.drawable === default && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
            assertTrue(kept.drawable is RoundedBitmapDrawable)
            // The reused view must still show the default drawable itself.
            assertSame(default, reused.drawable)
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun todoAndDoneFromTheDrawer() {
        launchSignedIn()
        openFromDrawer("To-do")
        waitFor { texts().contains("Cell structure worksheet") }
        // The worksheet belongs only to To-do and the question only to Done.
        assertFalse(texts().contains("Which organelle produces ATP?"))
        click(R.id.done_tab)
        waitFor { texts().contains("Which organelle produces ATP?") }
        assertFalse(texts().contains("Cell structure worksheet"))
    }

    /**
     * Native graphics and a fixed 360dp width make text measure for real, so the line count means
     * something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-mdpi")
    fun invitationsFromTheDrawerNameTheirCourse() {
        launchSignedIn()
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
        assertTrue(texts().contains("Join class"))
        val name = activity.findViewById<TextView>(R.id.invitation_course_name)
        // The course name must fit on one line at this width.
        assertEquals(1, name.lineCount)
    }

    @Test
    fun acceptingAnInvitationPutsTheCourseInMyClasses() {
        launchSignedIn()
        // Chemistry is not in my classes before the invitation is accepted.
        assertFalse(texts().contains("Chemistry"))
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
        clickText("Join class")
        confirmDialog()
        // After the only invitation is accepted, the list shows its empty text.
        waitFor { texts().contains("No invitation found") }
        assertEquals("Invitation accepted", lastToast())
        activity.onBackPressed()
        // Going back to the class list must now show Chemistry.
        waitFor { texts().contains("Chemistry") }
    }

    @Test
    fun decliningAnInvitationRemovesIt() {
        launchSignedIn()
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
        clickText("Decline invitation")
        confirmDialog()
        waitFor { texts().contains("No invitation found") }
        assertEquals("Invitation deleted", lastToast())
        assertFalse(texts().contains("Chemistry"))
    }

    @Test
    fun invitationsToDoAndDoneStayOnTheBusOverAPause() {
        // Pauses and resumes, then checks that the one fragment of this type is still registered;
        // `single` fails if there are none or several.
        fun assertOnTheBusAfterAPause(type: Class<*>) {
            pauseAndResume()
            assertTrue(type.simpleName, EventBus.getDefault().isRegistered(allFragments().single { type.isInstance(it) }))
        }
        launchSignedIn()
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
        assertOnTheBusAfterAPause(GCInvitationListFragment::class.java)
        openFromDrawer("To-do")
        waitFor { texts().contains("Cell structure worksheet") }
        assertOnTheBusAfterAPause(GcTodoFragment::class.java)
        click(R.id.done_tab)
        waitFor { texts().contains("Which organelle produces ATP?") }
        assertOnTheBusAfterAPause(GcDoneFragment::class.java)
    }

    @Test
    fun peopleReloadAfterBothTokensExpire() {
        launchSignedIn()
        // People must still load after the server expires the access tokens.
        server.expireAccessTokens()
        openPeople()
    }

    @Test
    fun invitationsRefreshAnEmptyAdminTokenFirst() {
        launchSignedIn()
        // An empty admin token must be refreshed before the invitations load.
        GoogleClassroomHomeViewModel.adminAccessTokenValue = ""
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
    }

    @Test
    fun invitationsShowTheServerErrorWhenTheAdminRefreshHasNoReply() {
        launchSignedIn()
        GoogleClassroomHomeViewModel.adminAccessTokenValue = ""
        // Points the base URL at a path on the test server where the refresh gets no usable reply,
        // so the generic error text must show.
        GoogleClassroomHomeActivity.BASE_URL = "http://127.0.0.1:${server.port()}/gone/"
        openFromDrawer("Invitations")
        waitFor { texts().contains("Something went wrong, please try again") }
    }
}
