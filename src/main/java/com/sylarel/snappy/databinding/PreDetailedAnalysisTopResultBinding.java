/*
 * Binds the summary row at the top of a quiz or poll result list. The constructor looks up the
 * image, the congratulation and score texts, the rank card, and the counts card's label and count
 * pairs for total, attempted, correct, incorrect and skipped questions, plus the detailed-analysis
 * toggle. Each setter restyles part of that row: setStyleAndNavigation colours texts,
 * setProvideBorderColor outlines the two cards, setLanguageSetting replaces the count labels and
 * setDetailedAnalysisClickIcon picks the toggle's arrow. The setters touch different properties,
 * so their calls can come in any order; colorOf and border are their shared helpers.
 */
package com.sylarel.snappy.databinding;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;
import com.sylarel.snappy.quizpoll.model.categorymodel.StyleAndNavigation;
import com.sylarel.snappy.quizpoll.model.qusansresponsemodel.ListingLanguageSetting;

import java.util.List;

/** Binding for R.layout.pre_detailed_analysis_top_result: the summary row of a quiz/poll result list. */
public class PreDetailedAnalysisTopResultBinding extends ViewDataBinding {
    public final View constraintLayout;
    public final ImageView imageView;
    public final TextView textCongratulation;
    public final TextView scoredMarks;
    public final View rankCard;
    public final TextView textRank;
    public final TextView rankCount;
    public final View countsCard;
    public final TextView totalQuestionsLabel;
    public final TextView totalNoOfQuestionsCount;
    public final TextView attemptedQuestionsLabel;
    public final TextView attemptedQuestionCount;
    public final View correctAnswer;
    public final TextView correctAnswerLabel;
    public final TextView correctAnswerCount;
    public final View incorrectAnswer;
    public final TextView incorrectAnswerLabel;
    public final TextView incorrectAnswerCount;
    public final TextView skippedQuestionsLabel;
    public final TextView skippedQuestionsCount;
    public final TextView detailedAnalysis;
    public final TextView detailedAnalysisIcon;

    public PreDetailedAnalysisTopResultBinding(View root) {
        super(root);
        // rankCard and countsCard are held as plain View because this class only sets their
        // background.
        constraintLayout = root.findViewById(R.id.constraint_layout);
        imageView = root.findViewById(R.id.image_view);
        textCongratulation = root.findViewById(R.id.text_congratulation);
        scoredMarks = root.findViewById(R.id.scored_marks);
        rankCard = root.findViewById(R.id.rank_card);
        textRank = root.findViewById(R.id.text_rank);
        rankCount = root.findViewById(R.id.rank_count);
        countsCard = root.findViewById(R.id.counts_card);
        totalQuestionsLabel = root.findViewById(R.id.total_questions_label);
        totalNoOfQuestionsCount = root.findViewById(R.id.total_no_of_questions_count);
        attemptedQuestionsLabel = root.findViewById(R.id.attempted_questions_label);
        attemptedQuestionCount = root.findViewById(R.id.attempted_question_count);
        correctAnswer = root.findViewById(R.id.correct_answer);
        correctAnswerLabel = root.findViewById(R.id.correct_answer_label);
        correctAnswerCount = root.findViewById(R.id.correct_answer_count);
        incorrectAnswer = root.findViewById(R.id.incorrect_answer);
        incorrectAnswerLabel = root.findViewById(R.id.incorrect_answer_label);
        incorrectAnswerCount = root.findViewById(R.id.incorrect_answer_count);
        skippedQuestionsLabel = root.findViewById(R.id.skipped_questions_label);
        skippedQuestionsCount = root.findViewById(R.id.skipped_questions_count);
        detailedAnalysis = root.findViewById(R.id.detailed_analysis);
        detailedAnalysisIcon = root.findViewById(R.id.detailed_analysis_icon);
    }

    public static PreDetailedAnalysisTopResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.pre_detailed_analysis_top_result, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PreDetailedAnalysisTopResultBinding bind(View view) {
        return new PreDetailedAnalysisTopResultBinding(view);
    }

    /** Heading colour to the title and score, content colour to the other texts. */
    public void setStyleAndNavigation(StyleAndNavigation style) {
        // Heading and content resolve separately, and a null style yields neither, so a call with
        // null leaves every colour as it was.
        Integer heading = style == null ? null : colorOf(style.getHeading());
        Integer content = style == null ? null : colorOf(style.getContent());
        if (heading != null) {
            textCongratulation.setTextColor(heading);
            scoredMarks.setTextColor(heading);
        }
        if (content != null) {
            // The content colour goes to the rank texts, every label and count, and both toggle
            // texts. detailedAnalysisIcon is a TextView, so its arrow glyph is coloured too.
            for (TextView text : new TextView[]{textRank, rankCount, totalQuestionsLabel, totalNoOfQuestionsCount,
                    attemptedQuestionsLabel, attemptedQuestionCount, correctAnswerLabel, correctAnswerCount,
                    incorrectAnswerLabel, incorrectAnswerCount, skippedQuestionsLabel, skippedQuestionsCount,
                    detailedAnalysis, detailedAnalysisIcon}) {
                text.setTextColor(content);
            }
        }
    }

    /** Outlines the rank card and the counts card. */
    public void setProvideBorderColor(int color) {
        // Each card gets its own drawable because a Drawable holds a single bounds rectangle, and
        // the two cards can differ in size.
        rankCard.setBackground(border(color, getRoot().getResources().getDisplayMetrics().density));
        countsCard.setBackground(border(color, getRoot().getResources().getDisplayMetrics().density));
    }

    /** The labels of the counts and of the detailed-analysis toggle. */
    public void setLanguageSetting(ListingLanguageSetting language) {
        // A null setting keeps the layout's labels. A non-null setting with a null entry shows
        // that label as empty text, since TextView treats null text as empty.
        if (language == null) {
            return;
        }
        totalQuestionsLabel.setText(language.getQUIZPOLL_TOTAL_QUESTIONS());
        attemptedQuestionsLabel.setText(language.getQUIZPOLL_ATTEMPTED_QUESTIONS());
        correctAnswerLabel.setText(language.getQUIZPOLL_CORRECT_ANSWER());
        incorrectAnswerLabel.setText(language.getQUIZPOLL_WRONG_ANSWER());
        skippedQuestionsLabel.setText(language.getQUIZPOLL_SKIPPED_QUESTIONS());
        detailedAnalysis.setText(language.getQUIZPOLL_DETAILED_ANALYSIS());
    }

    /** The toggle's icon by name: an "..._up" icon shows an up arrow, any other a down arrow. */
    public void setDetailedAnalysisClickIcon(String icon) {
        // The name becomes the content description that accessibility services read. The match is
        // case-sensitive: "arrow_up" gives ▲, while "ARROW_UP", "arrow_down" or null give ▼.
        detailedAnalysisIcon.setContentDescription(icon);
        detailedAnalysisIcon.setText(icon != null && icon.endsWith("_up") ? "\u25B2" : "\u25BC");
    }

    /** The "#rrggbb" entry (index 2) of a [font, size, colour, align] style, or null. */
    private static Integer colorOf(List<String> style) {
        try {
            // Only index 2 is read; a short list or an entry Color.parseColor rejects gives null,
            // so the caller keeps the layout colour.
            return style == null || style.size() < 3 ? null : Color.parseColor(style.get(2));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static GradientDrawable border(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        // The stroke is one dp rounded to whole pixels, never below 1: density 1.5 gives
        // round(1.5)=2 px, and 0.45 gives 1 px. The radius of 8 dp is 12 px at density 1.5.
        drawable.setStroke(Math.max(1, Math.round(density)), color);
        drawable.setCornerRadius(8 * density);
        return drawable;
    }
}
