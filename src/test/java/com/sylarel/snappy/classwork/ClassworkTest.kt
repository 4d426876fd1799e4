/*
 * Drives the Classwork part of the Classroom screen. Each test may first edit the ClassroomStandIn
 * server's JSON data, then signs in through ClassroomTestBase, opens Biology 101, and checks the
 * list, detail, My classwork, Your work and viewer screens. Edits must come before launchSignedIn,
 * since the app reads the data only when its screens load. stateArray reaches the server's private
 * state by reflection, so rows are added, dropped or changed in place. The helpers at the end find
 * rows and dialog views by walking only visible views, then click the nearest ancestor that has a
 * click listener.
 */
package com.sylarel.snappy.classwork

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCAttachmentBottomListFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCCourseWorkListFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCStudentClassworkFragment
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCCourseWorkDetailFragment
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCViewSubmission
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCYourWorkFragment
import com.sylarel.snappy.stream.StreamTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.time.Duration

/**
 * texts() sees only views that are laid out. The 1600dp-tall screen lets the RecyclerView lay out
 * more rows at once, so the seeded titles are found without scrolling.
 */
@Config(qualifiers = "w411dp-h1600dp")
class ClassworkTest : ClassroomTestBase() {

    // ---- tests ----

    @Test
    fun courseWorkListShowsRowsWithTypeIconTitleDescriptionAndDueDate() {
        // Only this one work loses its dueDate, giving a row with "No due date". The others keep
        // theirs, hence at least three "Due " lines below.
        stateObjects("courseWork").first { it["id"].asString == "800000000004" }.remove("dueDate")
        openClasswork()
        val t = texts()
        assertTrue(t.contains("Label the parts of the cell."))
        assertTrue(t.contains("Which organelle produces ATP?"))
        assertTrue(t.contains("No due date"))
        assertTrue(t.count { it.startsWith("Due ") } >= 3)
        // rowIcon returns the icon-font text of a row, so equal strings mean equal icons. The two
        // assignments must share one icon, and the two questions must share another that differs
        // from it.
        val assignment = rowIcon("Cell structure worksheet")
        val shortAnswer = rowIcon("What is osmosis?")
        assertNotEquals(assignment, shortAnswer)
        assertEquals(shortAnswer, rowIcon("Which organelle produces ATP?"))
        assertEquals(assignment, rowIcon("Lab report: enzymes"))
    }

    @Test
    fun courseWorkListLoadsTheNextPageOnScroll() {
        val courseWork = stateArray("courseWork")
        // Adds forty works with ids and titles numbered 1 to 40 and creation times at minutes 01
        // to 40 of one hour. With the 4 seeded works, the course then has 44, more than the first
        // page may hold.
        for (i in 1..40) courseWork.add(JsonObject().apply {
            addProperty("id", "9000000000$i"); addProperty("courseId", BIOLOGY)
            addProperty("title", "Extra work $i"); addProperty("workType", "ASSIGNMENT")
            addProperty("state", "PUBLISHED"); addProperty("creationTime", "2026-10-01T09:%02d:00.000Z".format(i))
        })
        launchSignedIn()
        clickText("Biology 101")
        click(R.id.tab_classwork)
        // The extra works are expected on the first page, and the seeded titles are expected only
        // after paging.
        waitFor { texts().any { it.startsWith("Extra work") } }
        val list = activity.findViewById<RecyclerView>(R.id.course_list)
        assertTrue(list.adapter!!.itemCount < 44)
        waitFor {
            // Each try scrolls to the current last row and advances the main looper 50 ms. This
            // lets the scroll trigger the next page and its reply be bound. The loop ends once a
            // seeded title is on screen.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts().contains("Cell structure worksheet")
        }
        // 44 = 40 extra + 4 seeded works, so every page arrived once and none twice.
        assertEquals(44, list.adapter!!.itemCount)
        assertTrue(texts().contains("Write up the enzyme lab."))
    }

    @Test
    fun emptyCourseShowsNoCourseworkText() {
        // removeAll edits the server's JsonArray in place, so the list request made after sign-in
        // returns no work for the course.
        stateArray("courseWork").apply { removeAll { it.asJsonObject["courseId"].asString == BIOLOGY } }
        launchSignedIn()
        clickText("Biology 101")
        click(R.id.tab_classwork)
        waitFor { texts().contains("No classwork found") }
    }

    @Test
    fun expiredTokenIsRefreshedAndTheListLoads() {
        launchSignedIn()
        clickText("Biology 101")
        // The tokens expire after the course opens, so the Classwork request is the first to meet
        // a rejected token. The 12 s wait leaves room for the refresh and the retried call.
        server.expireAccessTokens()
        click(R.id.tab_classwork)
        waitFor(12000) { texts().contains("Cell structure worksheet") }
        assertTrue(texts().contains("What is osmosis?"))
    }

    @Test
    fun rowOpensDetailWithPointsDescriptionAndMaterialsAndAMaterialOpensInViewer() {
        openClasswork()
        clickText("Cell structure worksheet")
        waitFor { texts().contains("Cell diagram") }
        assertTrue(currentFragment() is GCCourseWorkDetailFragment)
        val t = texts()
        assertTrue(t.toString(), t.contains("100 points"))
        assertTrue(t.contains("Label the parts of the cell."))
        assertTrue(t.any { it.startsWith("Due") })
        assertTrue(t.count { it == "Cell structure worksheet" } >= 2)
        // No visible text may start with iconz-, so an icon name must never be shown as raw text.
        assertFalse(t.toString(), t.any { it.startsWith("iconz-") })
        clickText("Cell diagram")
        // assertViewer checks the URL that GCViewSubmission got in its VIEW_URL argument.
        assertViewer("https://example.org/cell-diagram")
    }

    @Test
    fun myClassworkShowsSubmissionsWithStateBadges() {
        openMyClasswork()
        val t = fragTexts()
        // A badge is the work_state text of a row. Ungraded rows show their state; the graded Lab
        // report shows grade/maxPoints, here 85/100.
        assertEquals("Assigned", badge("Cell structure worksheet"))
        assertEquals("Missing", badge("What is osmosis?"))
        assertEquals("TURNED_IN", badge("Which organelle produces ATP?"))
        assertEquals("85/100", badge("Lab report: enzymes"))
        assertTrue(t.toString(), t.any { it.contains("Sam Carter") })
        // An essay title must not be on this course's list.
        assertFalse(t.contains("Essay: causes of the First World War"))
    }

    @Test
    fun fractionalGradeAndPointsKeepTheListsAndShowTheirDigits() {
        // A grade of 7.5 and maxPoints of 10.5 must print as 7.5/10.5 and as 10.5 points, keeping
        // their digits, and must not stop either list from loading.
        stateObjects("studentSubmissions").first { it["id"].asString == "sub-4" }.addProperty("draftGrade", 7.5)
        stateObjects("courseWork").first { it["title"].asString == "Lab report: enzymes" }.addProperty("maxPoints", 10.5)
        openMyClasswork()
        assertEquals("7.5/10.5", badge("Lab report: enzymes"))
        clickText("Lab report: enzymes")
        waitFor { texts().contains("10.5 points") }
    }

    @Test
    fun returnedSubmissionWithoutADraftGradeShowsReturned() {
        // Without draftGrade there is no number to show, so the returned submission's badge must
        // read Returned.
        stateObjects("studentSubmissions").first { it["id"].asString == "sub-4" }.remove("draftGrade")
        openMyClasswork()
        assertEquals("Returned", badge("Lab report: enzymes"))
    }

    @Test
    fun filterDialogReloadsTheListForEachFilter() {
        openMyClasswork()
        // Each wait checks that rows leave as well as arrive, so a list that was only appended to
        // would fail.
        chooseFilter("Returned")
        waitFor { !fragTexts().contains("Cell structure worksheet") }
        assertTrue(fragTexts().contains("Lab report: enzymes"))
        chooseFilter("Missing")
        waitFor { fragTexts().contains("What is osmosis?") && !fragTexts().contains("Lab report: enzymes") }
        assertFalse(fragTexts().contains("Cell structure worksheet"))
        chooseFilter("Assigned")
        waitFor { fragTexts().contains("Cell structure worksheet") && !fragTexts().contains("What is osmosis?") }
        assertFalse(fragTexts().contains("Which organelle produces ATP?"))
        chooseFilter("All")
        waitFor { fragTexts().containsAll(listOf("Cell structure worksheet", "What is osmosis?", "Lab report: enzymes")) }
    }

    @Test
    fun myClassworkRowOpensTheDetail() {
        openMyClasswork()
        clickText("Lab report: enzymes")
        waitFor { currentFragment() is GCCourseWorkDetailFragment && texts().any { it.endsWith(" points") } }
    }

    @Test
    fun yourWorkShowsStateAndAttachmentsAndARowOpensIt() {
        openYourWork("Lab report: enzymes")
        waitFor { fragTexts().contains("Enzyme lab report") }
        // RETURNED is the submission's raw state text on the Your work screen.
        assertTrue(fragTexts().contains("RETURNED"))
        clickText("Enzyme lab report")
        assertViewer("https://docs.google.com/document/d/drive-lab-report/edit?usp=drivesdk")
    }

    @Test
    fun submittedDriveFileWithoutAlternateLinkOpensByItsId() {
        // Removes alternateLink from the first attachment's driveFile. The app must then build the
        // link from the file id, in the open?id= form checked below.
        stateObjects("studentSubmissions").first { it["id"].asString == "sub-4" }
            .getAsJsonObject("assignmentSubmission").getAsJsonArray("attachments")[0].asJsonObject
            .getAsJsonObject("driveFile").remove("alternateLink")
        openYourWork("Lab report: enzymes")
        waitFor { fragTexts().contains("Enzyme lab report") }
        clickText("Enzyme lab report")
        assertViewer("https://drive.google.com/open?id=drive-lab-report")
    }

    @Test
    fun linkFromTheAttachmentSheetIsAddedToYourWork() {
        openYourWork("Cell structure worksheet")
        waitFor { texts().contains("CREATED") }
        click(R.id.attachement_add_menu)
        // The chooser is a dialog fragment whose views live in its own window. clickDialogText and
        // dialogViews search there, not in the activity's view tree.
        clickDialogText("Link")
        val edit = dialogViews().filterIsInstance<EditText>().first()
        edit.setText("https://example.org/my-answer")
        dialogViews().first { it.id == R.id.link_add }.performClick()
        idle()
        // Seeing the link text on Your work shows that the link was added through the add dialog.
        waitFor { texts().contains("https://example.org/my-answer") }
        assertTrue(currentFragment() is GCYourWorkFragment)
    }

    @Test
    fun fileFromThePickerIsUploadedAndAttachedToYourWork() {
        openYourWork("Cell structure worksheet")
        waitFor { texts().contains("CREATED") }
        val uri = Uri.parse("content://stream.test.files/doc/notes.pdf")
        // A provider is registered under the Uri's authority and given a byte stream, so the app
        // can query and open the picked Uri as if a file picker had returned it.
        Robolectric.setupContentProvider(StreamTest.PickedFiles::class.java, "stream.test.files")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream("%PDF-1.4 notes".toByteArray()))
        click(R.id.attachement_add_menu)
        clickDialogText("File")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picker's reply carries the Uri as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The 15 s wait allows for copying the file, uploading it and attaching it.
        waitFor(15000) { texts().contains("notes.pdf") }
        // The stored submission must name the file, so the server itself received the attachment,
        // not only the screen.
        val attached = stateObjects("studentSubmissions").first { it["id"].asString == "sub-1" }
        assertTrue(attached.toString(), attached.toString().contains("notes.pdf"))
    }

    @Test
    fun turnInAndUnsubmitChangeTheState() {
        openYourWork("Cell structure worksheet")
        waitFor { texts().contains("CREATED") }
        clickText("Turn in")
        // Both the new state and the swapped button must show before the server's state is read.
        waitFor { texts().contains("TURNED_IN") && texts().contains("Unsubmit") }
        assertEquals("TURNED_IN", server.submissionState("sub-1"))
        clickText("Unsubmit")
        waitFor { texts().contains("RECLAIMED_BY_STUDENT") && texts().contains("Turn in") }
        assertEquals("RECLAIMED_BY_STUDENT", server.submissionState("sub-1"))
    }

    @Test
    fun turnedInWorkMovesFromToDoToDone() {
        openYourWork("Cell structure worksheet")
        waitFor { texts().contains("CREATED") }
        clickText("Turn in")
        waitFor { texts().contains("TURNED_IN") }
        // Turned-in work must leave the To-do list and appear under the done tab.
        openFromDrawer("To-do")
        waitFor { texts().contains("What is osmosis?") }
        assertFalse(texts().contains("Cell structure worksheet"))
        click(R.id.done_tab)
        waitFor { texts().contains("Cell structure worksheet") }
    }

    @Test
    fun turnInWithExpiredTokenRefreshesAndRetries() {
        openYourWork("Cell structure worksheet")
        waitFor { texts().contains("CREATED") }
        server.expireAccessTokens()
        clickText("Turn in")
        waitFor(12000) { texts().contains("TURNED_IN") }
        assertEquals("TURNED_IN", server.submissionState("sub-1"))
    }

    @Test
    fun classworkListDetailAndMyClassworkStayOnTheBusOverAPause() {
        openMyClasswork()
        clickText("Lab report: enzymes")
        waitFor { currentFragment() is GCCourseWorkDetailFragment }
        pauseAndResume()
        // Three screens stay in the fragment tree once the detail opens. After a pause and resume
        // without a stop, each must still be registered on the default EventBus.
        val screens = allFragments()
            .filter { it is GCCourseWorkListFragment || it is GCStudentClassworkFragment || it is GCCourseWorkDetailFragment }
        assertEquals(3, screens.size)
        screens.forEach { assertTrue(it.javaClass.simpleName, EventBus.getDefault().isRegistered(it)) }
    }

    @Test
    fun attachmentSheetIsRestoredWhenTheScreenIsRecreated() {
        openYourWork("Cell structure worksheet")
        waitFor { texts().contains("CREATED") }
        click(R.id.attachement_add_menu)
        // recreate rebuilds the activity from its saved state. The restored chooser must still
        // answer a Link tap. That tap must open a text input and leave no attachment list fragment
        // behind.
        controller.recreate()
        idle()
        clickDialogText("Link")
        assertTrue(dialogViews().any { it is EditText })
        assertTrue(allFragments().none { it is GCAttachmentBottomListFragment })
    }

    // ---- helpers ----

    private fun openClasswork(expect: String = "Cell structure worksheet") {
        // expect defaults to a seeded title, so the wait ends only once the first page has loaded.
        launchSignedIn()
        clickText("Biology 101")
        click(R.id.tab_classwork)
        waitFor { texts().contains(expect) }
    }

    private fun openMyClasswork() {
        openClasswork()
        // The menu stays hidden until the course work has loaded, so a click before this wait
        // would miss.
        waitFor { activity.findViewById<View>(R.id.course_work_menu).visibility == View.VISIBLE }
        click(R.id.course_work_menu)
        waitFor { currentFragment() is GCStudentClassworkFragment && fragTexts().contains("Lab report: enzymes") }
    }

    private fun openYourWork(title: String) {
        openClasswork()
        clickText(title)
        // The add container shows only after the detail has loaded, and its click opens Your work.
        waitFor { activity.findViewById<View>(R.id.attachment_add_container)?.visibility == View.VISIBLE }
        click(R.id.attachment_add_container)
        waitFor { currentFragment() is GCYourWorkFragment }
    }

    private fun chooseFilter(name: String) {
        // A second of main-looper time passes first, as openFromDrawer does for its debounced
        // button, so this click is not dropped as too close to the last one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(R.id.course_work_filter)
        clickDialogText(name)
    }

    private fun assertViewer(url: String) {
        waitFor { currentFragment() is GCViewSubmission }
        // requireArguments throws when the viewer has no arguments, so a missing bundle fails the
        // test instead of comparing against null.
        assertEquals(url, currentFragment()!!.requireArguments().getString("VIEW_URL"))
    }

    private fun rowOf(title: String, container: Int): View {
        // Only visible views of the current fragment are searched, and the first exact title match
        // wins. first throws if no view has the title.
        val titleView = allViews(currentFragment()!!.requireView()).filterIsInstance<TextView>().first { it.text.toString() == title }
        // Walks up from the title to the ancestor with the given row id. It throws when the title
        // is not inside such a row.
        return generateSequence(titleView as View) { it.parent as? View }.first { it.id == container }
    }

    private fun rowIcon(title: String) =
        rowOf(title, R.id.course_work_container).findViewById<TextView>(R.id.course_work_icon).text.toString()

    private fun badge(title: String) =
        rowOf(title, R.id.student_work_container).findViewById<TextView>(R.id.work_state).text.toString()

    /**
     * Unlike texts(), this is limited to the current fragment, so titles in fragments behind it do
     * not count.
     */
    private fun fragTexts(): List<String> = allViews(currentFragment()!!.requireView()).filterIsInstance<TextView>()
        .map { it.text.toString() }.filter { it.isNotBlank() }

    /**
     * Dialogs have their own windows, so their views are reached through each DialogFragment's
     * dialog. A fragment with no dialog adds nothing.
     */
    private fun dialogViews(): List<View> = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .mapNotNull { it.dialog?.window?.decorView }.flatMap { allViews(it) }

    private fun clickDialogText(text: String) {
        // Idling first lets a dialog posted by the last click be shown before its views are
        // searched.
        idle()
        val view = dialogViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no '$text' in dialogs")
        (generateSequence(view as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
        idle()
    }

    private fun allViews(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            // An invisible or gone view is skipped together with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun stateArray(name: String): JsonArray {
        // Reflection reads the server's private state, then the named JsonArray field, so edits
        // change the server's next replies. The name studentSubmissions maps to the field
        // submissions; every other name is used as given.
        val state = server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(server)
        val field = if (name == "studentSubmissions") "submissions" else name
        return state.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(state) as JsonArray
    }

    /**
     * getAsJsonObject returns the array's own elements, so addProperty and remove on them change
     * the server state.
     */
    private fun stateObjects(name: String) = stateArray(name).map { it.asJsonObject }

    companion object {
        /**
         * Id of the course that the class list shows as Biology 101.
         */
        const val BIOLOGY = "500000000001"
    }
}
