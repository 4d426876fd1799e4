/*
 * Checks the class list of the Classroom screen. It covers which courses show after sign-in, the
 * empty and error states, opening a class, leaving one through its row menu and joining one by
 * code, including runs where the ClassroomStandIn server has expired the tokens. Rows are looked
 * up among the RecyclerView's attached children, so only laid-out rows count. leaveAtServer
 * changes enrolment without the app knowing, and the list shows the change only after the Classes
 * drawer item reloads it.
 */
package com.sylarel.snappy.courses

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.home.fragment.classes.fragment.GCCourseListFragment
import com.sylarel.snappy.classroom.home.fragment.classjoin.fragment.GCJoinCourseFragment
import com.sylarel.snappy.classroom.home.fragment.classroomlanding.GCLandingFragment
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCStreamFragment
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class CoursesTest : ClassroomTestBase() {

    private fun courseRow(name: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Only the RecyclerView's attached children are searched, each matched by the text of its
        // course_name view.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.course_name)?.text?.toString() == name }
            ?: throw AssertionError("no row '$name' in ${texts()}")
    }

    private fun unenrollFromScreen(name: String) {
        // The menu icon opens a confirmation dialog, and confirmDialog then taps its positive
        // button.
        courseRow(name).findViewById<View>(R.id.menu_icon).performClick()
        idle()
        confirmDialog()
    }

    private fun joinWith(code: String) {
        activity.findViewById<EditText>(R.id.class_code).setText(code)
        click(R.id.join_button)
    }

    /** Leaves a class straight at the stand-in, as another device of the same student would. */
    private fun leaveAtServer(courseId: String) {
        // Posts a form carrying the token the app holds, so the server treats the request as
        // coming from the same student.
        val conn = URL("http://127.0.0.1:${server.port()}/classroom/studentsme").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val token = URLEncoder.encode(GoogleClassroomHomeViewModel.authToken, "UTF-8")
        conn.outputStream.use { it.write("access_token=$token&courseId=$courseId&userId=me".toByteArray()) }
        // The reply body must contain "status":1; any other reply fails the test at once.
        assertTrue(conn.inputStream.bufferedReader().readText().contains("\"status\":1"))
    }

    @Test
    fun listMyClasses_showsEnrolledCoursesOnly() {
        launchSignedIn()
        assertTrue(currentFragment() is GCCourseListFragment)
        assertTrue(texts().containsAll(listOf("Biology 101", "World History")))
        // Chemistry is joined only in the join test with code chem9q, so it must not be listed
        // after a plain sign-in.
        assertFalse(texts().contains("Chemistry"))
    }

    @Test
    fun listMyClasses_noClassShowsNoClassText() {
        launchSignedIn()
        // Both enrolled classes are left at the server. The list already on screen keeps them
        // until Classes reloads it.
        leaveAtServer("500000000001")
        leaveAtServer("500000000002")
        openFromDrawer("Classes")
        waitFor { texts().contains("No class found") }
        assertFalse(texts().contains("Biology 101"))
    }

    @Test
    fun listMyClasses_unreachableServerShowsErrorOnEmptyListAndToastOverFilledOne() {
        launchSignedIn()
        // With the server stopped, a leave request fails. Over a filled list the error is only a
        // toast and the row stays. A reload into an empty list must show one of the two error
        // texts instead.
        server.stop()
        unenrollFromScreen("Biology 101")
        waitFor { lastToast() != null }
        assertTrue(texts().contains("Biology 101"))

        openFromDrawer("Classes")
        waitFor { texts().any { it == "Something went wrong, please try again" || it == "Please check your internet connection" } }
        assertFalse(texts().contains("Biology 101"))
    }

    @Test
    fun openClass_showsLandingWithStreamAndClassworkMenu() {
        launchSignedIn()
        courseRow("Biology 101").findViewById<View>(R.id.course_container).performClick()
        idle()
        val landing = currentFragment() as GCLandingFragment
        assertEquals("Biology 101", landing.courseItem?.name)
        assertEquals("500000000001", landing.courseItem?.id)
        assertTrue(landing.childFragmentManager.findFragmentById(R.id.landing_container) is GCStreamFragment)
        // The view model's current class must follow the opened row.
        assertEquals("Biology 101", activity.provideViewModel().currentClass?.courseName)

        click(R.id.tab_classwork)
        waitFor { activity.findViewById<View>(R.id.course_work_menu).visibility == View.VISIBLE }
        click(R.id.course_work_menu)
        // The opened course must be passed to My classwork as its COURSE_ITEM argument.
        val studentWork = currentFragment() as com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCStudentClassworkFragment
        assertEquals("500000000001", studentWork.requireArguments().getParcelable<com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem>("COURSE_ITEM")?.id)
    }

    @Test
    fun unenroll_confirmRemovesTheClassFromTheList() {
        launchSignedIn()
        unenrollFromScreen("Biology 101")
        waitFor { !texts().contains("Biology 101") && texts().contains("World History") }
    }

    @Test
    fun unenroll_expiredTokenIsRefreshedAndUnenrollRetried() {
        launchSignedIn()
        val before = GoogleClassroomHomeViewModel.authToken
        // The tokens expire, then a pause and resume, before the leave request. The app must
        // refresh and retry, so authToken ends different from before.
        server.expireAccessTokens()
        pauseAndResume()
        unenrollFromScreen("World History")
        waitFor { !texts().contains("World History") && texts().contains("Biology 101") }
        assertTrue(GoogleClassroomHomeViewModel.authToken != before)
    }

    @Test
    fun joinByCode_emptyAndUnknownCodeToast_goodCodeJoins() {
        launchSignedIn()
        click(R.id.fab_join_course)
        assertTrue(currentFragment() is GCJoinCourseFragment)

        // A blank code is rejected before any request, so its toast is checked without waiting.
        // The unknown code needs a server reply, hence the waitFor.
        joinWith("   ")
        assertEquals("Please enter the class code", lastToast())
        joinWith("nosuch")
        waitFor { lastToast() == "No class found" }
        assertTrue(currentFragment() is GCJoinCourseFragment)

        joinWith("chem9q")
        waitFor { currentFragment() is GCCourseListFragment && texts().contains("Chemistry") }
        assertTrue(texts().containsAll(listOf("Biology 101", "World History")))
    }

    @Test
    fun joinByCode_expiredTokenIsRefreshedAndJoinRetried() {
        launchSignedIn()
        click(R.id.fab_join_course)
        // Expiring the tokens after the join screen opens makes the join call the first to be
        // rejected. Chemistry appearing shows it was retried after a refresh.
        server.expireAccessTokens()
        joinWith("chem9q")
        waitFor { currentFragment() is GCCourseListFragment && texts().contains("Chemistry") }
    }
}
