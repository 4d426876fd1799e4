/*
 * Binds one question card of the result analysis. The constructor looks up the question number,
 * the two web views, the pie chart, the correct and wrong labels and values, and the answer list
 * by id; inflate builds a view and bind wraps an existing one. setStyleAndNavigation colours texts
 * from the page's heading and content styles, and setProvideBorderColor draws a rounded outline as
 * the card's background. colorOf turns one style list into a colour or null, so a missing or bad
 * style leaves the layout's own colours.
 */
package com.sylarel.snappy.databinding;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.sylarel.snappy.R;
import com.sylarel.snappy.quizpoll.model.categorymodel.StyleAndNavigation;

import java.util.List;

/** Binding for R.layout.pre_detailed_analysis_bottom_result: one question of the result analysis. */
public class PreDetailedAnalysisBottomResultBinding extends ViewDataBinding {
    public final TextView questionNumber;
    public final WebView questionName;
    public final TextView note;
    public final WebView quesDes;
    public final PieChart pieChart;
    public final TextView correctAnswerText;
    public final TextView correctAnswerValue;
    public final TextView wrongAnswerText;
    public final TextView wrongAnswerValue;
    public final RecyclerView detailedAnswerRecyclerView;

    public PreDetailedAnalysisBottomResultBinding(View root) {
        super(root);
        // findViewById gives null for an id the layout lacks, and the final fields keep whatever
        // was found at construction.
        questionNumber = root.findViewById(R.id.question_number);
        questionName = root.findViewById(R.id.question_name);
        note = root.findViewById(R.id.note);
        quesDes = root.findViewById(R.id.ques_des);
        pieChart = root.findViewById(R.id.pie_chart);
        correctAnswerText = root.findViewById(R.id.correct_answer_text);
        correctAnswerValue = root.findViewById(R.id.correct_answer_value);
        wrongAnswerText = root.findViewById(R.id.wrong_answer_text);
        wrongAnswerValue = root.findViewById(R.id.wrong_answer_value);
        detailedAnswerRecyclerView = root.findViewById(R.id.detailed_answer_recycler_view);
    }

    public static PreDetailedAnalysisBottomResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.pre_detailed_analysis_bottom_result, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PreDetailedAnalysisBottomResultBinding bind(View view) {
        return new PreDetailedAnalysisBottomResultBinding(view);
    }

    /** Heading colour to the question number, content colour to the note and the answer labels. */
    public void setStyleAndNavigation(StyleAndNavigation style) {
        // A null style, a list under three entries or an unparseable colour each give null, so
        // heading and content apply independently and a null style changes nothing.
        Integer heading = style == null ? null : colorOf(style.getHeading());
        Integer content = style == null ? null : colorOf(style.getContent());
        if (heading != null) {
            questionNumber.setTextColor(heading);
        }
        if (content != null) {
            note.setTextColor(content);
            correctAnswerText.setTextColor(content);
            wrongAnswerText.setTextColor(content);
        }
    }

    /** Outlines the question card. */
    public void setProvideBorderColor(int color) {
        float density = getRoot().getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        // The stroke is one dp rounded to whole pixels and at least 1: density 2.75 gives
        // round(2.75)=3 px, and density 0.45 gives round(0.45)=0, raised to 1 px. The radius is 8
        // dp, e.g. 22 px at density 2.75.
        drawable.setStroke(Math.max(1, Math.round(density)), color);
        drawable.setCornerRadius(8 * density);
        // This replaces the root's whole background, so any background the layout set is gone.
        getRoot().setBackground(drawable);
    }

    /** The "#rrggbb" entry (index 2) of a [font, size, colour, align] style, or null. */
    private static Integer colorOf(List<String> style) {
        try {
            // Color.parseColor takes "#rrggbb", "#aarrggbb" or a colour name and throws
            // IllegalArgumentException otherwise; the catch turns that into null. For example,
            // ["f1","s2","#ff0000","left"] gives opaque red 0xFFFF0000.
            return style == null || style.size() < 3 ? null : Color.parseColor(style.get(2));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
