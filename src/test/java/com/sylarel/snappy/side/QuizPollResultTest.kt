/*
 * Tests the quiz and poll result list that PreDetailedAnalysisAdapter builds, each inside a real
 * RecyclerView in a Robolectric activity. show hands the adapter style, language and settings,
 * pushes the given rows through a one-page paged list, and idles and lays out until they are
 * bound. Row 0 holds the summary (score, counts, pass or fail, rank); the later rows are
 * per-question results, which stay hidden until the detailed-analysis toggle is used. The test
 * listener records every click in clicks and the retake flag in retake, and it answers a toggle by
 * calling hideViewHolder as a host would. show must run before row, text, idle or click, because
 * it sets list and adapter.
 */
package com.sylarel.snappy.side

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.sumitzway.drxpaging.DRxDataSource
import com.sumitzway.drxpaging.DRxLivePagedListBuilder
import com.sumitzway.drxpaging.DRxPageKeyedDataSource
import com.sumitzway.drxpaging.DRxPagedList
import com.sylarel.snappy.R
import com.sylarel.snappy.quizpoll.adapter.PreDetailedAnalysisAdapter
import com.sylarel.snappy.quizpoll.model.categorymodel.StyleAndNavigation
import com.sylarel.snappy.quizpoll.model.getuserscore.QuizDetailedResult
import com.sylarel.snappy.quizpoll.model.getuserscore.RightAnswerDetailsItem
import com.sylarel.snappy.quizpoll.model.qusansresponsemodel.GeneralSettingArray
import com.sylarel.snappy.quizpoll.model.qusansresponsemodel.ListingLanguageSetting
import com.sylarel.snappy.utils.StaticData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizPollResultTest {
    /**
     * Keeps every onItemClick in order as (action, flag), so tests check clicks.last(); JUnit
     * makes a new instance for each test, so the list starts empty.
     */
    private val clicks = ArrayList<Pair<String, Boolean>>()
    /**
     * Stays null until the adapter calls canRetakeMet.
     */
    private var retake: Boolean? = null
    /**
     * Set by show and replaced on each call; idle, row and click throw before the first show.
     */
    private lateinit var list: RecyclerView
    private lateinit var adapter: PreDetailedAnalysisAdapter

    /**
     * The language strings that the assertions look for, e.g. QUIZPOLL_YOUR_SCORE with score "7.0"
     * is shown as "Your score 7".
     */
    private val lang = ListingLanguageSetting(
        QUIZPOLL_THANK_YOU = "Thanks for voting", QUIZPOLL_YOUR_SCORE = "Your score", sorry_dir = "Sorry",
        QUIZPOLL_FAILED_QUIZ = "You did not pass", QUIZPOLL_RANKING_TEXT = "Rank", congratulation = "Well done",
        QUIZPOLL_YOU_PASSED_QUIZ = "You passed", FORUM_QUESTION = "Question", QUIZPOLL_CORRECT_ANSWER = "Correct answer",
        QUIZPOLL_WRONG_ANSWER = "Your answer"
    )
    /**
     * Content and heading styles passed to updateData; the four-element lists are passed as given.
     */
    private val style = StyleAndNavigation(
        content = listOf("cp-roboto", "mediumContent", "#222222", "left"),
        heading = listOf("cp-roboto", "largeHeading", "#111111", "left")
    )
    /**
     * The summary row: 3 questions = 2 attempted + 1 skipped, 1 right and 1 wrong; userRank 3
     * shows as "Rank 3", and canRetake true reaches retake.
     */
    private val summary = QuizDetailedResult(
        addedon = "s", totalQuestions = 3, attemptedQuestions = 2, skippedQuestions = 1, correctAnswer = 1,
        inCorrectAnswer = 1, score = "7.0", isQualified = true, userRank = 3, canRetake = true
    )
    /**
     * A choice question whose answerId "12" matches the correct option; its two options give two
     * rows in a quiz and a Paris/Lyon legend in a poll.
     */
    private val choice = QuizDetailedResult(
        addedon = "q1", pageSNo = 1, ques_type = "1", ques_name = "<p>Capital of France?</p>", answerId = listOf("12"),
        rightAnswerDetails = listOf(
            RightAnswerDetailsItem(ans_id = "12", ans_name = "Paris", answerPercentage = "60", is_answer_correct = true),
            RightAnswerDetailsItem(ans_id = "13", ans_name = "Lyon", answerPercentage = "40", is_answer_correct = false)
        )
    )
    /**
     * A ques_type "3" question, where answerId holds the typed text "Saturn" rather than an option
     * id; the only detail is "Jupiter" flagged not correct, so both values are shown.
     */
    private val freeText = QuizDetailedResult(
        addedon = "q2", pageSNo = 2, ques_type = "3", ques_name = "<p>Largest planet?</p>", answerId = listOf("Saturn"),
        rightAnswerDetails = listOf(RightAnswerDetailsItem(ans_name = "Jupiter", is_answer_correct = false))
    )

    /**
     * StaticData.jsonObject is process-wide, so it is set again before every test and no state
     * carries over between tests.
     */
    @Before
    fun appData() {
        StaticData.jsonObject = JSONObject().put("appData", JSONObject().put("appPageFont", "cp-roboto"))
    }

    /**
     * Builds a new activity, list and adapter on each call, so a second call in a test (as in the
     * first test) leaves the earlier views behind.
     */
    private fun show(type: String, settings: GeneralSettingArray, vararg rows: QuizDetailedResult) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        adapter = PreDetailedAnalysisAdapter(object : PreDetailedAnalysisAdapter.DetailedAnalysisListClickListener {
            override fun onItemClick(getUserScoreResponse: String, flag: Boolean) {
                clicks.add(getUserScoreResponse to flag)
                // Mirrors the host: flag true shows the per-question rows with "0", and flag false
                // hides them with "1".
                if (getUserScoreResponse == "detailedAnalysis") adapter.hideViewHolder(if (flag) "0" else "1")
            }
            override fun canRetakeMet(canRetake: Boolean?) { retake = canRetake }
        })
        // Settings are given before the adapter is attached, so the first bind already sees them.
        adapter.updateData(style, lang, type, null, settings)
        list.adapter = adapter
        // One page only: loadInitial returns all rows with null keys, so no further page is asked
        // for and pageSize 10 does not cap the row count.
        val factory = object : DRxDataSource.Factory<Int, QuizDetailedResult>() {
            override fun create() = object : DRxPageKeyedDataSource<Int, QuizDetailedResult>() {
                override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, QuizDetailedResult>) =
                    callback.onResult(rows.toList(), null, null)
                override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, QuizDetailedResult>) {}
                override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, QuizDetailedResult>) {}
            }
        }
        val live = DRxLivePagedListBuilder(factory, DRxPagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build()).build()
        // Never removed; every paged list the builder emits goes to submitList.
        live.observeForever(Observer { adapter.submitList(it) })
        // Waits up to 5 s, idling every 10 ms, because the rows may arrive only after several
        // main-looper turns; on timeout the later row lookups fail.
        val end = System.currentTimeMillis() + 5000
        while (adapter.itemCount < rows.size && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        // One last pass so the final batch is bound and laid out.
        idle()
    }

    /**
     * Runs the pending main-looper tasks, then measures at 1080×20000 so every row gets a view
     * holder; findViewHolderForAdapterPosition returns null for rows that are not laid out.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    /**
     * The !! throws if that position has not been laid out.
     */
    private fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun click(view: View) {
        // Moves the paused main looper's clock on by a second and runs whatever falls due, then
        // clicks and lays out the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    @Test
    fun quizSummaryShowsScoreCountsPassAndRank() {
        show("Quiz", GeneralSettingArray(quiz_display_all_correct_answer_at_end = "1"), summary, choice)
        val top = row(0)
        assertEquals("Your score 7", text(top, R.id.scored_marks))
        assertEquals("3", text(top, R.id.total_no_of_questions_count))
        assertEquals("1", text(top, R.id.correct_answer_count))
        assertEquals("You passed", text(top, R.id.text_rank))
        assertEquals("Rank 3", text(top, R.id.rank_count))
        assertEquals(true, retake)

        // A fresh show with the pass flag cleared and the leadership board off; the rank card then
        // goes away.
        show("Quiz", GeneralSettingArray(quiz_enable_leadership_board = "0"), summary.copy(isQualified = false), choice)
        assertEquals("You did not pass", text(row(0), R.id.text_rank))
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.rank_card).visibility)
    }

    @Test
    fun pollSummaryThanksAndHidesScoreAndRank() {
        show("Poll", GeneralSettingArray(show_results_at_end_of_poll = "1"), summary, choice)
        val top = row(0)
        assertEquals("Thanks for voting", text(top, R.id.text_congratulation))
        // Polls show the attempted count, here 2, in place of the right-answer count.
        assertEquals("2", text(top, R.id.attempted_question_count))
        assertEquals(View.GONE, top.findViewById<View>(R.id.rank_card).visibility)
        assertEquals(View.GONE, top.findViewById<View>(R.id.correct_answer).visibility)
    }

    @Test
    fun detailedAnalysisToggleShowsPerQuestionRows() {
        // Positions after show: 0 summary, 1 choice, 2 freeText (wrong), 3 rightFreeText.
        val rightFreeText = freeText.copy(addedon = "q3", pageSNo = 3, answerId = listOf("Jupiter"),
            rightAnswerDetails = listOf(RightAnswerDetailsItem(ans_name = "Jupiter", is_answer_correct = true)))
        show("Quiz", GeneralSettingArray(quiz_display_all_correct_answer_at_end = "1"), summary, choice, freeText, rightFreeText)
        // Before the toggle the question rows carry no question views.
        assertTrue(row(1).findViewById<View>(R.id.question_number) == null)
        click(row(0).findViewById(R.id.detailed_analysis_icon))
        assertEquals("detailedAnalysis" to true, clicks.last())
        assertEquals("Question 1", text(row(1), R.id.question_number))
        val answers = row(1).findViewById<RecyclerView>(R.id.detailed_answer_recycler_view)
        // The choice question's two options become two nested rows, and a quiz draws no pie chart.
        assertEquals(2, answers.adapter!!.itemCount)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.pie_chart).visibility)
        assertEquals("Jupiter", text(row(2), R.id.correct_answer_value))
        assertEquals("Saturn", text(row(2), R.id.wrong_answer_value))
        // The row that showed a wrong answer, bound again to a right one, drops the wrong answer.
        val wrongRow = list.findViewHolderForAdapterPosition(2) as PreDetailedAnalysisAdapter.BaseViewHolder
        // Binds the holder at position 2 to the data of position 3.
        adapter.bindViewHolder(wrongRow, 3)
        assertEquals(View.GONE, wrongRow.itemView.findViewById<View>(R.id.wrong_answer_value).visibility)
        // The second click flips the toggle back, so the flag is false.
        click(row(0).findViewById(R.id.detailed_analysis_icon))
        assertEquals("detailedAnalysis" to false, clicks.last())
    }

    @Test
    fun pollQuestionGetsAPieChartOfAnswerShares() {
        // Eleven options at "9" each; the paired assertion needs an entry per share.
        val eleven = choice.copy(addedon = "q3", pageSNo = 3,
            rightAnswerDetails = (1..11).map { RightAnswerDetailsItem(ans_id = "$it", ans_name = "Option $it", answerPercentage = "9") })
        show("Poll", GeneralSettingArray(show_results_at_end_of_poll = "1"), summary, choice, eleven, freeText)
        // Shows the question rows directly, without the click path.
        adapter.hideViewHolder("0")
        idle()
        val pie = row(1).findViewById<PieChart>(R.id.pie_chart)
        assertEquals(View.VISIBLE, pie.visibility)
        // Legend labels come from each option's ans_name.
        assertEquals(listOf("Paris", "Lyon"), pie.legend.custom.map { it.label })
        // Eleven shares take the ten colours round again.
        assertEquals(11, row(2).findViewById<PieChart>(R.id.pie_chart).legend.custom.size)
        // A row that drew a chart, bound again to a free-text question, hides it.
        val chartRow = list.findViewHolderForAdapterPosition(1) as PreDetailedAnalysisAdapter.BaseViewHolder
        // Binds the chart holder at position 1 to the free-text data at position 3.
        adapter.bindViewHolder(chartRow, 3)
        assertEquals(View.GONE, chartRow.itemView.findViewById<View>(R.id.pie_chart).visibility)
    }

    @Test
    fun rankCardReportsLeaderBoard() {
        // Default settings leave the rank card clickable; its click is reported as "leaderBoard"
        // with false.
        show("Quiz", GeneralSettingArray(), summary, choice)
        click(row(0).findViewById(R.id.rank_card))
        assertEquals("leaderBoard" to false, clicks.last())
    }
}
