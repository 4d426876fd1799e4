/*
 * Checks that each paged list shows every row once and never repeats a row when the next page
 * follows the last one. Each test first adds rows to the test server's data through `seed`, which
 * reads the server's private `state` object by reflection. It then launches a signed-in screen and
 * lets `scrollToEnd` keep scrolling until the adapter holds the expected count. The course-work
 * test instead calls `CourseWorkDataSource` directly, so it can load another course in between two
 * pages of the first one.
 */
package com.sylarel.snappy.paging

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PageKeyedDataSource
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sylarel.snappy.ClassroomTestBase
import com.sylarel.snappy.R
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkItem
import com.sylarel.snappy.classroom.home.fragment.coursework.paging.CourseWorkDataSource
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.CourseWorkViewModel
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test

/** The lists ask for 10 rows a page; each later page must carry on where the last one ended. */
class PagingTest : ClassroomTestBase() {

    @Test
    fun classListLoadsEveryCourseOnce() {
        // Adds 11 classes; with Biology 101 and World History that makes 13 rows, enough to need a
        // second page of 10.
        repeat(11) { i ->
            val id = "5100000000%02d".format(i)
            seed("courses").add(obj("id" to id, "name" to "Extra class %02d".format(i), "section" to "", "enrollmentCode" to "x$i"))
            // Each added course also gets a students row for ME.
            seed("students").add(obj("courseId" to id, "userId" to ME))
        }
        launchSignedIn()
        val names = scrollToEnd(activity.findViewById(R.id.recycler_view), 13)
        // The count uses matching names because `collect` also gathers every other non-blank text
        // in a row, such as section or code.
        assertEquals(13, names.count { it == "Biology 101" || it == "World History" || it.startsWith("Extra class") })
    }

    @Test
    fun studentsLoadEveryPersonOnce() {
        // Adds 11 pupils to Biology's two students, so the list should reach 13 rows.
        repeat(11) { i ->
            val id = "1900000000000000000%02d".format(i)
            seed("userProfiles").add(JsonObject().apply {
                addProperty("id", id)
                add("name", obj("givenName" to "Pupil", "familyName" to "%02d".format(i), "fullName" to "Pupil %02d".format(i)))
                addProperty("emailAddress", "pupil$i@example.org")
            })
            seed("students").add(obj("courseId" to BIOLOGY, "userId" to id))
        }
        launchSignedIn()
        clickText("Biology 101")
        click(R.id.tab_people)
        val names = scrollToEnd(activity.findViewById(R.id.student_recycler_view), 13)
        // The set must hold exactly the 11 distinct pupil names, so a missing pupil fails the
        // check even if some row is repeated.
        assertEquals(11, names.filter { it.startsWith("Pupil") }.toSet().size)
    }

    @Test
    fun invitationsLoadEveryInvitationOnce() {
        // With the existing Chemistry invitation, these 10 bring the list to 11 rows, one past a
        // full page.
        repeat(10) { i ->
            seed("invitations").add(obj("id" to "7100000000%02d".format(i), "courseId" to CHEMISTRY, "userId" to ME, "role" to "STUDENT"))
        }
        launchSignedIn()
        openFromDrawer("Invitations")
        // The list has no id to look up, so the newest fragment's view is searched for its first
        // RecyclerView.
        val list = activity.supportFragmentManager.fragments.last().requireView().findRecycler()
        // The names are not used; `scrollToEnd` itself asserts exactly 11 rows.
        scrollToEnd(list, 11)
    }

    @Test
    fun courseWorkOfOneClassPagesOnAfterAnotherClassLoads() {
        // Adds 15 items of work to Biology; with Biology's own 4, the two pages should hold 10 + 9
        // = 19 titles.
        repeat(15) { i ->
            seed("courseWork").add(obj("id" to "9000000000%02d".format(i), "courseId" to BIOLOGY, "title" to "Extra work %02d".format(i),
                "workType" to "ASSIGNMENT", "state" to "PUBLISHED", "creationTime" to "2026-10-01T09:%02d:00.000Z".format(i)))
        }
        launchSignedIn()
        val host = currentFragment() as GoogleClassroomBaseFragment
        val api = host.provideRetrofitApi()
        // Each source gets its own view model for its course, and every source shares the host's
        // page data and API.
        fun source(course: String) = CourseWorkDataSource(host.basePageResponse(), api, course, CourseWorkViewModel(host.basePageResponse(), api, course))
        val titles = Collections.synchronizedList(ArrayList<String?>())
        // Only the three-argument `onResult` records titles; the positional one does nothing.
        fun first(source: CourseWorkDataSource, out: MutableList<String?>) = source.loadInitial(PageKeyedDataSource.LoadInitialParams(10, false),
            object : PageKeyedDataSource.LoadInitialCallback<Int, CourseWorkItem>() {
                override fun onResult(data: List<CourseWorkItem>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
                override fun onResult(data: List<CourseWorkItem>, previousPageKey: Int?, nextPageKey: Int?) { out.addAll(data.map { it.title }) }
            })
        val biology = source(BIOLOGY)
        first(biology, titles)
        // The results arrive asynchronously, so the test waits until the first page's 10 titles
        // are in.
        waitFor { titles.size == 10 }
        val history = Collections.synchronizedList(ArrayList<String?>())
        // Loads another course's first page (one item) before Biology's second page, so that page
        // must not follow History's.
        first(source(HISTORY), history)
        waitFor { history.size == 1 }
        // Asks for page key 2 with 10 rows; only 9 remain, which brings the total to 19.
        biology.loadAfter(PageKeyedDataSource.LoadParams(2, 10), object : PageKeyedDataSource.LoadCallback<Int, CourseWorkItem>() {
            override fun onResult(data: List<CourseWorkItem>, adjacentPageKey: Int?) { titles.addAll(data.map { it.title }) }
        })
        waitFor { titles.size == 19 }
        // If any title came twice, the set would hold fewer than 19.
        assertEquals(19, titles.toSet().size)
    }

    /** Scrolls until the list holds the expected rows, then checks it holds no more. */
    private fun scrollToEnd(list: RecyclerView, rows: Int): List<String> {
        // Each poll scrolls to the last row so the list asks for the next page; polling stops when
        // the count matches.
        waitFor {
            list.adapter?.itemCount?.let { if (it > 0) list.scrollToPosition(it - 1) }
            list.adapter?.itemCount == rows
        }
        // The pause and idle give any surplus page time to arrive, so the next assert catches too
        // many rows.
        Thread.sleep(300)
        idle()
        assertEquals(rows, list.adapter!!.itemCount)
        val names = ArrayList<String>()
        // Scrolls to each row so it is laid out; a row with no view holder is skipped and adds no
        // names.
        for (i in 0 until rows) {
            list.scrollToPosition(i)
            idle()
            list.findViewHolderForAdapterPosition(i)?.itemView?.let { collect(it, names) }
        }
        return names
    }

    /**
     * Walks the view tree depth-first and collects the text of every non-blank TextView, nested
     * ones included.
     */
    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /**
     * Returns this view or the first RecyclerView among its descendants, in child order.
     * `runCatching` turns a failed cast on a leaf view into null, so the search moves on to the
     * next child. `firstNotNullOf` throws if no child holds a list.
     */
    private fun View.findRecycler(): RecyclerView =
        if (this is RecyclerView) this
        else (this as ViewGroup).let { g -> (0 until g.childCount).firstNotNullOf { runCatching { g.getChildAt(it).findRecycler() }.getOrNull() } }

    /**
     * Returns the server's live array by reflection, so adding to it changes what the server
     * returns.
     */
    private fun seed(name: String): JsonArray {
        val state = server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(server)
        return state.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(state) as JsonArray
    }

    /**
     * A JsonObject value is nested as it is; any other value is stored as its `toString()` text.
     */
    private fun obj(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is JsonObject) add(k, v) else addProperty(k, v.toString()) }
    }

    companion object {
        const val ME = "100000000000000000001"
        const val BIOLOGY = "500000000001"
        const val HISTORY = "500000000002"
        const val CHEMISTRY = "500000000003"
    }
}
