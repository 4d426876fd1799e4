package com.sylarel.snappy.quizpoll.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.getDeeplinkHtml
import com.sylarel.snappy.appsheet.extensions.parseDoubleOrInt
import com.sylarel.snappy.databinding.LeaderBoardEmptyLayoutBinding
import com.sylarel.snappy.databinding.PreDetailedAnalysisBottomResultBinding
import com.sylarel.snappy.databinding.PreDetailedAnalysisTopResultBinding
import com.sylarel.snappy.quizpoll.model.categorymodel.StyleAndNavigation
import com.sylarel.snappy.quizpoll.model.getuserscore.QuizDetailedResult
import com.sylarel.snappy.quizpoll.model.qusansresponsemodel.GeneralSettingArray
import com.sylarel.snappy.quizpoll.model.qusansresponsemodel.ListingLanguageSetting
import com.sylarel.snappy.quizpoll.view.activity.WebAppClass
import com.sylarel.snappy.utils.StaticData
import com.sylarel.snappy.utils.getColor
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.sumitzway.drxpaging.DRxPagedListAdapter
import java.util.ArrayList

class PreDetailedAnalysisAdapter(
    private val listener: DetailedAnalysisListClickListener? = null
) : DRxPagedListAdapter<QuizDetailedResult,
        PreDetailedAnalysisAdapter.BaseViewHolder>
    (DIFF_CALLBACK) {
    var listCount = 0
    var isDetailedAnalysisOpen = false
    var canRetake: Boolean? = false
    var hideViewHol = "1"
    var canMove: String? = ""
    private var styleAndNavigation: StyleAndNavigation? = null
    private var languageSetting: ListingLanguageSetting? = null
    private var clickType: String? = null
    private var webAppClass: WebAppClass? = null
    private var generalSettings: GeneralSettingArray? = null


    fun updateData(
        styleAndNavigation: StyleAndNavigation,
        languageSetting: ListingLanguageSetting,
        clickType: String,
        webAppClass: WebAppClass?,
        generalSettings: GeneralSettingArray?
    ) {
        this.styleAndNavigation = styleAndNavigation
        this.languageSetting = languageSetting
        this.clickType = clickType
        this.webAppClass = webAppClass
        this.generalSettings = generalSettings
    }

    fun hideViewHolder(hideViewHol: String) {
        this.hideViewHol = hideViewHol
        notifyDataSetChanged()
    }

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<QuizDetailedResult>() {
                override fun areItemsTheSame(
                    oldItem: QuizDetailedResult,
                    newItem: QuizDetailedResult
                ): Boolean {
                    return oldItem.addedon == newItem.addedon
                }

                override fun areContentsTheSame(
                    oldItem: QuizDetailedResult,
                    newItem: QuizDetailedResult
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return when (viewType) {
            ViewType.DetailedResultTop.ordinal -> {
                val dataBinding = DataBindingUtil.inflate<PreDetailedAnalysisTopResultBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.pre_detailed_analysis_top_result,
                    parent,
                    false
                )
                dataBinding.setStyleAndNavigation(styleAndNavigation)
                dataBinding.setProvideBorderColor(getColor(styleAndNavigation?.content?.getOrNull(2)))
                DetailedResultTopViewHolder(dataBinding)
            }

            ViewType.DetailedResultBottom.ordinal -> {
                val dataBinding = DataBindingUtil.inflate<PreDetailedAnalysisBottomResultBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.pre_detailed_analysis_bottom_result,
                    parent,
                    false
                )
                dataBinding.setStyleAndNavigation(styleAndNavigation)
                dataBinding.setProvideBorderColor(getColor(styleAndNavigation?.content?.getOrNull(2)))
                DetailedResultBottomViewHolder(dataBinding)
            }

            else -> {
                val dataBinding = DataBindingUtil.inflate<LeaderBoardEmptyLayoutBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.leader_board_empty_layout,
                    parent,
                    false
                )

                LeaderEmptyViewHolder(dataBinding)
            }
        }
    }

    override fun getItemCount(): Int {
        listCount = super.getItemCount()
        return super.getItemCount()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            ViewType.DetailedResultTop.ordinal -> {
                holder.bindItem(getItem(position))
            }

            ViewType.DetailedResultBottom.ordinal -> {
                holder.bindItem(getItem(position))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ViewType.DetailedResultTop.ordinal
            else -> if (hideViewHol == "1") ViewType.DetailedResultEmpty.ordinal else ViewType.DetailedResultBottom.ordinal
        }
    }

    enum class ViewType {
        DetailedResultTop,
        DetailedResultBottom,
        DetailedResultEmpty
    }
    abstract inner class BaseViewHolder(view: View):
        RecyclerView.ViewHolder(view){
        abstract fun bindItem(currentItem: QuizDetailedResult?)
        abstract fun bindList(currentItem: List<QuizDetailedResult>)
    }

    inner class DetailedResultTopViewHolder(val binding: PreDetailedAnalysisTopResultBinding) : BaseViewHolder(binding.root) {

        init {
            binding.setLanguageSetting(languageSetting)
            binding.setStyleAndNavigation(styleAndNavigation)
            binding.setDetailedAnalysisClickIcon("appyslim_arrows_double_arrow_down")

        }

        override fun bindItem(currentItem: QuizDetailedResult?) {
            if (clickType == "Quiz") {
                if (generalSettings?.quiz_display_all_correct_answer_at_end == "1") {
                    binding.detailedAnalysis.visibility = View.VISIBLE
                    binding.detailedAnalysisIcon.visibility = View.VISIBLE
                }
            } else {
                if (generalSettings?.show_results_at_end_of_poll == "1") {
                    binding.detailedAnalysis.visibility = View.VISIBLE
                    binding.detailedAnalysisIcon.visibility = View.VISIBLE
                }
            }
            if (generalSettings?.quiz_show_leader_board == "1") {
                binding.rankCount.visibility = View.VISIBLE
            } else {
                binding.rankCount.visibility = View.INVISIBLE
            }

            if (clickType == "Poll") {
                binding.rankCard.visibility = View.GONE
                binding.scoredMarks.visibility = View.INVISIBLE
                binding.rankCount.visibility = View.INVISIBLE
                binding.correctAnswer.visibility = View.GONE
                binding.incorrectAnswer.visibility = View.GONE
                binding.imageView.setImageResource(R.drawable.trophy)
                binding.textCongratulation.text = languageSetting?.QUIZPOLL_THANK_YOU
                binding.totalNoOfQuestionsCount.text = "${currentItem?.totalQuestions}"
                binding.attemptedQuestionCount.text = "${currentItem?.attemptedQuestions}"
                binding.skippedQuestionsCount.text = "${currentItem?.skippedQuestions}"
                if (binding.constraintLayout.visibility == View.GONE) {
                    binding.constraintLayout.visibility = View.VISIBLE
                }

            } else {
                canRetake = currentItem?.canRetake
                listener?.canRetakeMet(canRetake ?: false)
                binding.scoredMarks.text = "${languageSetting?.QUIZPOLL_YOUR_SCORE} ${
                    parseDoubleOrInt(currentItem?.score)
                }"
                binding.totalNoOfQuestionsCount.text = "${currentItem?.totalQuestions}"
                binding.attemptedQuestionCount.text = "${currentItem?.attemptedQuestions}"
                binding.correctAnswerCount.text = "${currentItem?.correctAnswer}"
                binding.incorrectAnswerCount.text = "${currentItem?.inCorrectAnswer}"
                binding.skippedQuestionsCount.text = "${currentItem?.skippedQuestions}"
                if (currentItem?.isQualified == false) {
                    binding.imageView.setImageResource(R.drawable.sad_emoji)
                    binding.textCongratulation.text = languageSetting?.sorry_dir
                    binding.textRank.text = languageSetting?.QUIZPOLL_FAILED_QUIZ
                    if (generalSettings?.quiz_enable_leadership_board == "1") {
                        binding.rankCard.visibility = View.VISIBLE
                        binding.rankCount.visibility = View.VISIBLE
                        binding.rankCount.text = "${languageSetting?.QUIZPOLL_RANKING_TEXT} "
                    } else {
                        binding.rankCard.visibility = View.GONE
                        binding.rankCount.visibility = View.GONE
                    }

                } else {
                    binding.imageView.setImageResource(R.drawable.trophy)
                    binding.textCongratulation.text = languageSetting?.congratulation
                    binding.textRank.text = languageSetting?.QUIZPOLL_YOU_PASSED_QUIZ
                    binding.rankCard.visibility = View.VISIBLE
                    binding.rankCount.visibility = View.VISIBLE
                    binding.rankCount.text =
                        "${languageSetting?.QUIZPOLL_RANKING_TEXT} ${currentItem?.userRank}"
                }
                if (binding.constraintLayout.visibility == View.GONE) {
                    binding.constraintLayout.visibility = View.VISIBLE
                }
            }

            binding.detailedAnalysisIcon.clickWithDebounce {
                    if (isDetailedAnalysisOpen.not()) {
                        isDetailedAnalysisOpen = true
                        listener?.onItemClick("detailedAnalysis", isDetailedAnalysisOpen)
                        binding.setDetailedAnalysisClickIcon("appyslim_arrows_double_arrow_up")
                    } else {
                        isDetailedAnalysisOpen = false
                        listener?.onItemClick("detailedAnalysis", isDetailedAnalysisOpen)
                        binding.setDetailedAnalysisClickIcon("appyslim_arrows_double_arrow_down")
                    }
            }
            binding.rankCard.clickWithDebounce {
                    listener?.onItemClick("leaderBoard", isDetailedAnalysisOpen)
                }
        }

        override fun bindList(currentItem: List<QuizDetailedResult>) {

        }
    }

    inner class DetailedResultBottomViewHolder(val binding: PreDetailedAnalysisBottomResultBinding) : BaseViewHolder(binding.root) {

        init {
            binding.setStyleAndNavigation(styleAndNavigation)
        }

        override fun bindItem(currentItem: QuizDetailedResult?) {
            currentItem?.let {
                binding.note.visibility = View.GONE
                binding.quesDes.visibility = View.GONE
                if(it.ques_type != "3" && clickType == "Poll") {
                    binding.pieChart.visibility = View.VISIBLE
                    val desc = Description()
                    desc.text = ""
                    binding.pieChart.description = desc
                    binding.pieChart.setUsePercentValues(true)
                    val pieEntries  = ArrayList<PieEntry>()
                    val legendEntries = ArrayList<LegendEntry>()

                    val colors  = ArrayList<Int>()
                    colors.add(Color.parseColor("#808080"))
                    colors.add(Color.parseColor("#FF0000"))
                    colors.add(Color.parseColor("#E37117"))
                    colors.add(Color.parseColor("#17E326"))
                    colors.add(Color.parseColor("#F009E5"))
                    colors.add(Color.parseColor("#09F0E9"))
                    colors.add(Color.parseColor("#ff6767"))
                    colors.add(Color.parseColor("#d3f3c8"))
                    colors.add(Color.parseColor("#dadef6"))
                    colors.add(Color.parseColor("#ff8847"))
                    var j = 0
                    for (i in 0 until (it.rightAnswerDetails?.size ?: 0)){
                        val percentage = it.rightAnswerDetails?.get(i)?.answerPercentage?.toFloat()
                        var label = it.rightAnswerDetails?.get(i)?.ans_name
                        if((label?.length ?: 0) > 15){
                            label = it.rightAnswerDetails?.get(i)?.ans_name?.substring(0,15)+"..."
                        }
                        if(percentage != null && percentage > 0.0f) {
                            pieEntries.add(PieEntry(percentage, ""))
                            val legend = LegendEntry()
                            legend.label = label
                            legend.formColor = colors[j++ % colors.size]
                            legendEntries.add(legend)
                        }
                    }
                    val dataSet = PieDataSet(pieEntries, "")
                    val data = PieData(dataSet)
                    data.setValueFormatter(PercentFormatter())
                    data.setValueTextSize(14f)
                    data.setValueTextColor(Color.WHITE)
                    binding.pieChart.setData(data)
                    val legend: Legend = binding.pieChart.legend
                    legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                    legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                    legend.orientation = Legend.LegendOrientation.VERTICAL
                    legend.setDrawInside(false)
                    legend.yEntrySpace = 5f
                    legend.textColor = getColor(styleAndNavigation?.content?.get(2))
                    binding.pieChart.legend.setCustom(legendEntries)
                    legend.form = Legend.LegendForm.SQUARE
                    dataSet.setColors(colors)
                    binding.pieChart.setRotationEnabled(false)
                    binding.pieChart.setDrawHoleEnabled(false)
                } else binding.pieChart.visibility = View.GONE
                val answerId = it.answerId

                binding.questionNumber.text = "${languageSetting?.FORUM_QUESTION} ${it.pageSNo}"

                enableWebViewSettings(binding.questionName, it.ques_name ?: "")


                if (!it.ques_description.isNullOrBlank()) {
                    binding.note.text = languageSetting?.QUIZPOLL_NOTE
                    binding.note.visibility= View.VISIBLE
                    binding.quesDes.visibility= View.VISIBLE
                    enableWebViewForContentSettings(binding.quesDes, it.ques_description ?: "")
                }

                val rightAnswerDetailList =
                    it.rightAnswerDetails

                /** if question_type is free text**/

                if (it.ques_type == "3") {
                    binding.detailedAnswerRecyclerView.visibility = View.GONE

                    if(clickType == "Poll") {
                        binding.correctAnswerValue.text = it.answerId?.getOrNull(0)
                        binding.correctAnswerText.visibility = View.VISIBLE
                        binding.correctAnswerText.text = "Your Answer :"
                        binding.correctAnswerValue.visibility = View.VISIBLE
                    }
                    else{
                        binding.correctAnswerText.text = languageSetting?.QUIZPOLL_CORRECT_ANSWER
                        if (rightAnswerDetailList?.get(0)?.is_answer_correct == false) {
                            binding.correctAnswerValue.text =
                                rightAnswerDetailList?.get(0)?.ans_name
                            if (!it.answerId?.getOrNull(0).isNullOrBlank()) {
                                binding.wrongAnswerText.text = languageSetting?.QUIZPOLL_WRONG_ANSWER
                            }
                            binding.wrongAnswerValue.text = it.answerId?.getOrNull(0)
                            binding.correctAnswerText.visibility = View.VISIBLE
                            binding.correctAnswerValue.visibility = View.VISIBLE
                            binding.wrongAnswerText.visibility = View.VISIBLE
                            binding.wrongAnswerValue.visibility = View.VISIBLE
                        } else {
                            binding.correctAnswerValue.text = it.answerId?.getOrNull(0)

                            binding.wrongAnswerText.visibility = View.GONE; binding.wrongAnswerValue.visibility = View.GONE
                            binding.correctAnswerText.visibility = View.VISIBLE
                            binding.correctAnswerValue.visibility = View.VISIBLE
                        }
                    }
                } else {
                    binding.correctAnswerText.visibility = View.GONE
                    binding.correctAnswerValue.visibility = View.GONE
                    binding.wrongAnswerText.visibility = View.GONE
                    binding.wrongAnswerValue.visibility = View.GONE
                    binding.detailedAnswerRecyclerView.visibility = View.VISIBLE
                    binding.detailedAnswerRecyclerView.layoutManager = LinearLayoutManager(binding.detailedAnswerRecyclerView.context)
                    binding.detailedAnswerRecyclerView.adapter = ResultAnalysisAdapter(rightAnswerDetailList, answerId, styleAndNavigation, clickType,languageSetting)
                }

            }
        }

        override fun bindList(currentItem: List<QuizDetailedResult>) {

        }

    }

    inner class LeaderEmptyViewHolder(val binding: LeaderBoardEmptyLayoutBinding) : BaseViewHolder(binding.root) {
        override fun bindItem(currentItem: QuizDetailedResult?) {}

        override fun bindList(currentItem: List<QuizDetailedResult>) {}
    }

    private fun enableWebViewForContentSettings(webView: WebView, value: String) {
        webView.settings.javaScriptEnabled = true
        if(webAppClass != null) {
            webView.addJavascriptInterface(webAppClass!!, "Android")
        }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setBackgroundColor(Color.TRANSPARENT)
        if (value.isNotEmpty()) {
            val cpFont = StaticData.jsonObject.getJSONObject("appData")
                .optString("appPageFont") ?: "cp-roboto"
            val headFont = StaticData.jsonObject.getJSONObject("appData")
                .optString("headerBarFont") ?: "head-roboto"
            val navFont = StaticData.jsonObject.getJSONObject("appData")
                .optString("navigationFont") ?: "nav-roboto"
            val fontNames = "$cpFont\$\$$headFont\$\$$navFont"
            val htmlHead =  "<html> <head><script type=\"text/javascript\" src=\"font1.js\"></script>\n" +
                    "<script>callFont('$fontNames')</script>\n" + "<link href=\"\" rel=\"stylesheet\" id=\"googleFonts\"/>\n" +
                    "<style id=\"googleCss\"></style>"+
                    " </head>"
            val allStyle ="<body class=\"" + "${styleAndNavigation?.content?.getOrNull(0) ?: "cp-roboto"} " + "${styleAndNavigation?.content?.getOrNull(1) ?: "mediumContent"}" + "\" style = color:" + "${styleAndNavigation?.content?.getOrNull(2) ?: "#000000"}" + ";text-align:" + "${styleAndNavigation?.content?.getOrNull(3) ?: "left"}" + "><link rel=\"stylesheet\" href=\"www/css/newUiCSS.css\">"
            val postHtmlInternal = if(styleAndNavigation?.content == null) "" else htmlHead + allStyle + " <div>${value.getDeeplinkHtml()}</div></body> </html>"
            webView.loadDataWithBaseURL("file:///android_asset/", postHtmlInternal, "text/html", "UTF-8", null)
        }
    }

    private fun enableWebViewSettings(webView: WebView, value: String) {
        webView.settings.javaScriptEnabled = true
        if(webAppClass != null) {
            webView.addJavascriptInterface(webAppClass!!, "Android")
        }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setBackgroundColor(Color.TRANSPARENT)
        if (value.isNotEmpty()) {
            val cpFont = StaticData.jsonObject.getJSONObject("appData")
                .optString("appPageFont") ?: "cp-roboto"
            val headFont = StaticData.jsonObject.getJSONObject("appData")
                .optString("headerBarFont") ?: "head-roboto"
            val navFont = StaticData.jsonObject.getJSONObject("appData")
                .optString("navigationFont") ?: "nav-roboto"
            val fontNames = "$cpFont\$\$$headFont\$\$$navFont"
            val htmlHead =  "<html> <head><script type=\"text/javascript\" src=\"font1.js\"></script>\n" +
                    "<script>callFont('$fontNames')</script>\n" + "<link href=\"\" rel=\"stylesheet\" id=\"googleFonts\"/>\n" +
                    "<style id=\"googleCss\"></style>" +
                    " </head>"
            val allStyle ="<body class=\"" + "${styleAndNavigation?.heading?.getOrNull(0) ?: "cp-roboto"} " + "${styleAndNavigation?.heading?.getOrNull(1) ?: "mediumContent"}" + "\" style = color:" + "${styleAndNavigation?.heading?.getOrNull(2) ?: "#000000"}" + ";text-align:" + "${styleAndNavigation?.heading?.getOrNull(3) ?: "left"}" + "><link rel=\"stylesheet\" href=\"www/css/newUiCSS.css\">"
            val postHtmlInternal = if(styleAndNavigation?.heading == null) "" else htmlHead + allStyle + " <div>${value.getDeeplinkHtml()}</div></body> </html>"

            webView.loadDataWithBaseURL("file:///android_asset/", postHtmlInternal, "text/html", "UTF-8", null)
        }
    }
    interface DetailedAnalysisListClickListener {
        fun onItemClick(getUserScoreResponse: String, flag: Boolean)
        fun canRetakeMet(canRetake:Boolean?)
    }
}
