/*
 * Lists one result question's answer options, one row each with the option text and a status text.
 * Each bind checks whether the option's id is among the user's chosen ids. Then, by clickType, it
 * shows either the poll percentage with the user's own choices in bold, or the quiz's correct or
 * wrong label in fixed colours.
 */
package com.sylarel.snappy.quizpoll.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.R
import com.sylarel.snappy.quizpoll.model.categorymodel.StyleAndNavigation
import com.sylarel.snappy.quizpoll.model.getuserscore.RightAnswerDetailsItem
import com.sylarel.snappy.quizpoll.model.qusansresponsemodel.ListingLanguageSetting
import com.sylarel.snappy.utils.getColor

/**
 * The answer options of one question in the result analysis. Quiz: correct options are marked
 * with QUIZPOLL_CORRECT_ANSWER in green, a wrong option the user chose with QUIZPOLL_WRONG_ANSWER
 * in red. Poll: each option with the share of users who chose it; the user's own choices in bold.
 */
class ResultAnalysisAdapter(
    private val answers: List<RightAnswerDetailsItem>?,
    private val answerId: List<String>?,
    private val styleAndNavigation: StyleAndNavigation?,
    private val clickType: String?,
    private val languageSetting: ListingLanguageSetting?
) : RecyclerView.Adapter<ResultAnalysisAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val answerName: TextView = view.findViewById(R.id.answer_name)
        val answerStatus: TextView = view.findViewById(R.id.answer_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.result_analysis_row, parent, false))

    override fun getItemCount(): Int = answers?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answer = answers?.get(position) ?: return
        // A null answerId list means nothing was chosen. Ids match by exact string equality, so
        // "12" does not match "012".
        val chosen = answerId?.contains(answer.ans_id) == true
        // The colour is the content style's third entry; a missing style or a short list passes
        // null on to getColor.
        val textColor = getColor(styleAndNavigation?.content?.getOrNull(2))
        holder.answerName.text = answer.ans_name
        holder.answerName.setTextColor(textColor)
        // Only the exact string "Poll" takes this branch; any other clickType, null included, is
        // shown as a quiz.
        if (clickType == "Poll") {
            // The typeface is set in both cases because rows are recycled: a bold row reused for
            // an option the user did not choose must go back to normal.
            holder.answerName.setTypeface(null, if (chosen) Typeface.BOLD else Typeface.NORMAL)
            // A missing percentage shows as "0%". A value is shown as given, e.g. "33.3" becomes
            // "33.3%".
            holder.answerStatus.text = "${answer.answerPercentage ?: "0"}%"
            holder.answerStatus.setTextColor(textColor)
        } else {
            val context = holder.itemView.context
            when {
                // A correct option is labelled correct whether or not the user chose it; only a
                // wrong option the user chose is labelled wrong.
                answer.is_answer_correct == true -> {
                    holder.answerStatus.text = languageSetting?.QUIZPOLL_CORRECT_ANSWER
                    holder.answerStatus.setTextColor(ContextCompat.getColor(context, R.color.side_answer_correct))
                }
                chosen -> {
                    holder.answerStatus.text = languageSetting?.QUIZPOLL_WRONG_ANSWER
                    holder.answerStatus.setTextColor(ContextCompat.getColor(context, R.color.side_answer_wrong))
                }
                else -> holder.answerStatus.text = ""
            }
        }
    }
}
