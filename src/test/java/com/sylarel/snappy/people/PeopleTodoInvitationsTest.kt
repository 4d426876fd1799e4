package com.sylarel.snappy.people

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

class PeopleTodoInvitationsTest : ClassroomTestBase() {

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
        assertEquals(1, teachers.adapter!!.itemCount)
        assertEquals(2, students.adapter!!.itemCount)
    }

    @Test
    fun mailButtonWritesToThatPerson() {
        launchSignedIn()
        openPeople()
        val teacherRow = activity.findViewById<RecyclerView>(R.id.teacher_recycler_view).getChildAt(0)
        teacherRow.findViewById<View>(R.id.mail_button).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:ann.lee@example.org", mail.dataString)
    }

    @Test
    fun todoAndDoneFromTheDrawer() {
        launchSignedIn()
        openFromDrawer("To-do")
        waitFor { texts().contains("Cell structure worksheet") }
        assertFalse(texts().contains("Which organelle produces ATP?"))
        click(R.id.done_tab)
        waitFor { texts().contains("Which organelle produces ATP?") }
        assertFalse(texts().contains("Cell structure worksheet"))
    }

    @Test
    fun invitationsFromTheDrawerNameTheirCourse() {
        launchSignedIn()
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
        assertTrue(texts().contains("Join class"))
    }

    @Test
    fun acceptingAnInvitationPutsTheCourseInMyClasses() {
        launchSignedIn()
        assertFalse(texts().contains("Chemistry"))
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
        clickText("Join class")
        confirmDialog()
        waitFor { texts().contains("No invitation found") }
        openFromDrawer("Classes")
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
        assertFalse(texts().contains("Chemistry"))
    }

    @Test
    fun peopleReloadAfterBothTokensExpire() {
        launchSignedIn()
        server.expireAccessTokens()
        openPeople()
    }

    @Test
    fun invitationsRefreshAnEmptyAdminTokenFirst() {
        launchSignedIn()
        GoogleClassroomHomeViewModel.adminAccessTokenValue = ""
        openFromDrawer("Invitations")
        waitFor { texts().contains("Chemistry") }
    }
}
