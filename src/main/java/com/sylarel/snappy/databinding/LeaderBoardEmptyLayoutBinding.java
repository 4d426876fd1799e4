/*
 * Wraps the leader board's empty row view in a binding that holds no child views; inflate builds
 * the view and bind wraps one already built, and both end in the same constructor.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.R;

/** Binding for R.layout.leader_board_empty_layout: the empty row that stands for a collapsed question. */
public class LeaderBoardEmptyLayoutBinding extends ViewDataBinding {

    public LeaderBoardEmptyLayoutBinding(View root) {
        super(root);
    }

    public static LeaderBoardEmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the view is added afterwards, and only when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.leader_board_empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LeaderBoardEmptyLayoutBinding bind(View view) {
        return new LeaderBoardEmptyLayoutBinding(view);
    }
}
