package com.sylarel.snappy.stream

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.home.fragment.attachements.GCLinkAddFragment
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCShareAnnouncementFragment
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCStreamFragment
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCStreamViewFragment
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCViewSubmission
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

/**
 * Drives the app through its UI against the local server from ClassroomTestBase. The counts
 * asserted below (3 announcements at the start, 2 after one delete) assume the course data each
 * test starts with.
 */
class StreamTest : ClassroomTestBase() {

    private val welcome = "Welcome to Biology 101! The syllabus and our class site are attached."
    private val own = "Does anyone have the notes from Tuesday's lab?"
    private val course = "500000000001"

    private fun openStream() {
        launchSignedIn()
        clickText("Biology 101")
        // Loading is asynchronous, so callers may rely on the stream being filled once this
        // returns.
        waitFor { texts().contains(welcome) }
    }

    /** The row (a stream_container) that shows the text. */
    private fun row(text: String): View {
        // Matches the whole text exactly and takes the first hit in tree order. It throws if
        // nothing on screen shows that text.
        val tv = allViews(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
        // Stream rows use stream_container and attachment rows use container. It throws if the
        // text sits in neither.
        return generateSequence(tv as View) { it.parent as? View }.first { it.id == R.id.stream_container || it.id == R.id.container }
    }

    /**
     * Depth-first with each parent before its children. Hidden views are included.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    /** The creator name on the open announcement's screen. */
    private fun creator(): String? = (currentFragment() as? GCStreamViewFragment)?.view
        ?.findViewById<TextView>(R.id.creator_name)?.text?.toString()

    private fun openShare() {
        openStream()
        clickText("Share with your class")
        waitFor { currentFragment() is GCShareAnnouncementFragment }
    }

    private fun chooseFromSheet(label: String) {
        click(R.id.attachement_add_menu)
        // The newest dialog is taken to be the sheet just opened.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        val sheetTexts = allViews(sheet.requireDialog().window!!.decorView).filterIsInstance<TextView>()
        assertFalse(sheetTexts.any { it.text.startsWith("iconz-") })
        val tv = sheetTexts.first { it.text.toString() == label }
        (generateSequence(tv as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: tv).performClick()
        idle()
    }

    private fun addLink(url: String) {
        chooseFromSheet("Link")
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<GCLinkAddFragment>().last()
        dialog.requireView().findViewById<EditText>(R.id.link_edit_text).setText(url)
        dialog.requireView().findViewById<View>(R.id.link_add).performClick()
        waitFor { texts().contains(url) }
    }

    private fun share(text: String) {
        activity.findViewById<EditText>(R.id.share_edit_text).setText(text)
        click(R.id.share_button)
    }

    /** Waits until the share screen is left and the stream shows the post; the screen's own field holds its text too. */
    private fun waitForPosted(text: String, timeoutMs: Long = 8000) =
        waitFor(timeoutMs) { currentFragment() !is GCShareAnnouncementFragment && texts().contains(text) }

    // Header row, announcements, delete icon on own posts only.
    @Test
    fun streamShowsHeaderAndAnnouncementsWithDeleteOnOwn() {
        openStream()
        assertTrue(texts().containsAll(listOf("Biology 101", "Section : Period 1", own, "Watch the video before Friday and fill in the short survey.")))
        assertFalse(texts().contains("Reading for next week: chapter 3."))
        assertEquals(View.VISIBLE, row(own).findViewById<View>(R.id.delete_icon).visibility)
        // "Not VISIBLE" accepts both GONE and INVISIBLE.
        assertTrue(row(welcome).findViewById<View>(R.id.delete_icon).visibility != View.VISIBLE)
        assertFalse(texts().any { it.startsWith("iconz-") })
        val header = activity.findViewById<View>(R.id.stream_main_view)
        val className = header.findViewById<TextView>(R.id.class_name)
        // The contrast ratio must be at least 4.5:1. The cast fails if the header background is
        // not a plain colour.
        assertTrue(ColorUtils.calculateContrast(className.currentTextColor, (header.background as ColorDrawable).color) >= 4.5)
    }

    // An expired token refreshes and the list loads.
    @Test
    fun streamRefreshesExpiredTokenAndLoads() {
        launchSignedIn()
        // Expiring after sign-in but before opening the course makes the first stream request take
        // the refresh path.
        server.expireAccessTokens()
        clickText("Biology 101")
        waitFor { texts().contains(welcome) }
    }

    // Further announcements load on scroll.
    @Test
    fun streamLoadsNextPageOnScroll() {
        launchSignedIn()
        // Ten newer posts push the welcome post off the first page, which the next assertion
        // checks.
        for (i in 1..10) post("Post number $i")
        clickText("Biology 101")
        waitFor { texts().contains("Post number 10") }
        assertFalse(texts().contains(welcome))
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor {
            // Scrolling is repeated because each loaded page raises itemCount. Only views
            // currently laid out are searched.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            allViews(list).filterIsInstance<TextView>().any { it.text.toString() == welcome }
        }
    }

    /** Posts an announcement to Biology 101 straight to the stand-in, as another device would. */
    private fun post(text: String) = call("announcementscreate", "announcementsattach=${java.net.URLEncoder.encode("{\"text\":\"$text\"}", "UTF-8")}")

    /**
     * fields is appended as it stands, so callers must URL-encode its values; only the token is
     * encoded here.
     */
    private fun call(path: String, fields: String) {
        val c = java.net.URL("http://127.0.0.1:${server.port()}/classroom/$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val enc = { v: String -> java.net.URLEncoder.encode(v, "UTF-8") }
        c.outputStream.use { it.write("access_token=${enc(GoogleClassroomHomeViewModel.authToken)}&courseId=$course&$fields".toByteArray()) }
        // Reading the body throws on an HTTP error status, which fails the test before this check.
        assertTrue(c.inputStream.bufferedReader().readText().contains("\"status\":1"))
    }

    // The detail shows creator, text and materials.
    @Test
    fun openAnnouncementShowsCreatorTextAndMaterials() {
        openStream()
        clickText(welcome)
        waitFor { creator() == "Ann Lee" }
        assertTrue(texts().containsAll(listOf(welcome, "Biology syllabus.pdf", "Class site", "Assignments")))
        assertFalse(texts().any { it.startsWith("iconz-") })
    }

    // A post without materials shows its creator and text; a post removed
    // meanwhile shows the backend's message in the error view.
    @Test
    fun detailWithoutMaterialsAndRemovedPost() {
        openStream()
        clickText(own)
        waitFor { creator() == "Sam Carter" }
        assertTrue(texts().contains(own))
        // Waits for the stream to show the row again, so the next click hits the reloaded list.
        activity.onBackPressed(); idle()
        waitFor { texts().contains(own) }
        // The stream still lists the post, but the server has dropped it, so opening it gets the
        // not-found message.
        call("announcementsdelete", "id=600000000002")
        clickText(own)
        waitFor { texts().contains("Requested entity was not found.") }
    }

    // With both tokens expired the detail refreshes each and shows the creator;
    // a pause and resume keeps the screen registered for token events.
    @Test
    fun detailRefreshesExpiredAdminTokenAndStaysRegistered() {
        openStream()
        // Expiring after the stream has loaded means only the detail's own requests hit the
        // refresh.
        server.expireAccessTokens()
        clickText(own)
        waitFor { creator() == "Sam Carter" }
        pauseAndResume()
        // The fragment must still be subscribed to the default bus after the pause and resume.
        assertTrue(EventBus.getDefault().isRegistered(currentFragment()))
    }

    // A material opens in the in-app viewer with the URL built by the activity.
    @Test
    fun openMaterialShowsItInViewer() {
        openStream()
        clickText(welcome)
        waitFor { texts().contains("Biology syllabus.pdf") }
        clickText("Biology syllabus.pdf")
        waitFor { currentFragment() is GCViewSubmission }
        val web = currentFragment()!!.requireView().findViewById<WebView>(R.id.view_web_view)
        // lastLoadedUrl is the exact string passed to loadUrl.
        assertEquals("https://drive.google.com/file/d/drive-syllabus/view?usp=drivesdk", shadowOf(web).lastLoadedUrl)
    }

    // YouTube and form materials get their URLs.
    @Test
    fun openVideoAndFormMaterials() {
        openStream()
        clickText("Watch the video before Friday and fill in the short survey.")
        waitFor { texts().contains("Inside the cell") }
        clickText("Inside the cell")
        waitFor { currentFragment() is GCViewSubmission }
        val web = currentFragment()!!.requireView().findViewById<WebView>(R.id.view_web_view)
        assertEquals("https://www.youtube.com/watch?v=cellvideo01", shadowOf(web).lastLoadedUrl)
        activity.onBackPressed(); idle()
        waitFor { texts().contains("Lab survey") }
        clickText("Lab survey")
        waitFor { currentFragment() is GCViewSubmission }
        val web2 = currentFragment()!!.requireView().findViewById<WebView>(R.id.view_web_view)
        assertEquals("https://docs.google.com/forms/d/form-survey/viewform", shadowOf(web2).lastLoadedUrl)
    }

    // Blank text gives the toast; text posts, the screen closes and the stream shows it.
    @Test
    fun shareWithClassPostsAndStreamShowsIt() {
        openShare()
        // Whitespace only counts as blank. The unchanged count of 3 proves nothing was posted.
        share("   ")
        assertEquals("Please write something to share", lastToast())
        assertEquals(3, server.announcementCount(course))
        share("Field trip on Monday")
        waitForPosted("Field trip on Monday")
        // 3 at the start plus the one share gives 4.
        assertEquals(4, server.announcementCount(course))
    }

    // A link added from the sheet appears in the list and is posted with the text.
    @Test
    fun addLinkAttachmentThenShare() {
        openShare()
        addLink("https://example.org/trip")
        assertFalse(texts().any { it.startsWith("iconz-") })
        share("Trip details")
        waitForPosted("Trip details")
        // Opening the post shows whether the link was sent with it.
        clickText("Trip details")
        waitFor { texts().contains("https://example.org/trip") }
    }

    /** Picks the file at uri through the sheet's File row and the file picker. */
    private fun pickFile(uri: Uri) {
        // The authority must match the content URIs built in addFileAttachmentThroughDriveUpload.
        Robolectric.setupContentProvider(PickedFiles::class.java, "stream.test.files")
        // "%PDF-1.4 notes" is 14 bytes, which matches the SIZE column PickedFiles reports.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream("%PDF-1.4 notes".toByteArray()))
        chooseFromSheet("File")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        // Delivers the URI as if the user had chosen it in the picker.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    // Picked files, the first one without a MIME type from its provider, go through the
    // Drive upload chain and appear in the list; the share is retried after a token refresh, also
    // when the screen was paused and resumed.
    @Test
    fun addFileAttachmentThroughDriveUpload() {
        openShare()
        // notes.txt comes first, and its provider gives no MIME type, so the upload must cope
        // without one.
        for (name in listOf("notes.txt", "notes.pdf")) {
            pickFile(Uri.parse("content://stream.test.files/doc/$name"))
            waitFor(15000) { texts().contains(name) }
            assertTrue(driveHas(name))
        }
        // Expire and then pause and resume, so the share has to refresh after the screen comes
        // back.
        server.expireAccessTokens()
        pauseAndResume()
        share("Notes attached")
        waitForPosted("Notes attached", 15000)
        clickText("Notes attached")
        waitFor { texts().containsAll(listOf("notes.txt", "notes.pdf")) }
    }

    // Removing attachments after confirming: a link at once, a Drive file after Drive's delete.
    @Test
    fun removeLinkAttachment() {
        openShare()
        addLink("https://example.org/a")
        addLink("https://example.org/b")
        row("https://example.org/a").findViewById<View>(R.id.delete_icon).performClick()
        idle()
        confirmDialog()
        waitFor { !texts().contains("https://example.org/a") }
        assertTrue(texts().contains("https://example.org/b"))
    }

    @Test
    fun removeDriveAttachmentAfterTokenExpiry() {
        openShare()
        chooseFromSheet("New Docs")
        // The new document's name is not fixed; only its "Doc" prefix is. Creation goes through
        // Drive, hence the longer wait.
        waitFor(15000) { texts().any { it.startsWith("Doc") } }
        val name = texts().first { it.startsWith("Doc") }
        assertTrue(driveHas(name))
        // Expired before the delete, so Drive's delete has to refresh first. The check at the end
        // shows the file left Drive as well.
        server.expireAccessTokens()
        row(name).findViewById<View>(R.id.delete_icon).performClick()
        idle()
        confirmDialog()
        waitFor(15000) { !texts().contains(name) }
        assertFalse(driveHas(name))
    }

    // Deleting an own announcement after confirming; the stream reloads without it.
    @Test
    fun deleteOwnAnnouncement() {
        openStream()
        row(own).findViewById<View>(R.id.delete_icon).performClick()
        idle()
        confirmDialog()
        waitFor { !texts().contains(own) && texts().contains(welcome) }
        // 3 at the start minus the deleted one gives 2.
        assertEquals(2, server.announcementCount(course))
    }

    // An expired token refreshes and the delete is retried.
    @Test
    fun deleteRetriesAfterTokenRefresh() {
        openStream()
        server.expireAccessTokens()
        pauseAndResume()
        row(own).findViewById<View>(R.id.delete_icon).performClick()
        idle()
        confirmDialog()
        waitFor { !texts().contains(own) && texts().contains(welcome) }
        assertEquals(2, server.announcementCount(course))
    }

    // A delete cut off at the network ends the spinner with the error toast.
    @Test
    fun deleteCutOffEndsTheSpinner() {
        openStream()
        // With the server stopped the delete fails at the connection. Any toast text is accepted.
        server.stop()
        row(own).findViewById<View>(R.id.delete_icon).performClick()
        idle()
        confirmDialog()
        waitFor { lastToast() != null }
        val stream = allFragments().filterIsInstance<GCStreamFragment>().single()
        assertTrue(stream.binding!!.progressBar.visibility != View.VISIBLE)
    }

    /** Whether the stand-in's Drive holds a file of that name, asked with the app's current token. */
    private fun driveHas(name: String): Boolean {
        // The name is quoted in the Drive query and the whole query is URL-encoded.
        val q = java.net.URLEncoder.encode("name = '$name'", "UTF-8")
        val c = java.net.URL("http://127.0.0.1:${server.port()}/drive/v3/files?q=$q").openConnection() as java.net.HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + GoogleClassroomHomeViewModel.authToken)
        // A substring check on the raw JSON for the name in double quotes.
        return c.inputStream.bufferedReader().readText().contains("\"$name\"")
    }

    /** Plays the file picker's content provider. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(uri.lastPathSegment!!, 14)) }
        /**
         * Only names ending in .pdf get a type; anything else gets null.
         */
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".pdf")) "application/pdf" else null
        /**
         * Writes are not supported: nothing is inserted, deleted or updated.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
