/*
 * Adds the stream screen's RecyclerView to the views of the parent error-page binding, found by id
 * in the constructor. It also keeps one card background colour string that can be read back
 * through its getter.
 */
package com.sylarel.snappy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarel.snappy.R;

/** Binding for R.layout.fragment_stream: the class stream list (GCStreamFragment). */
public class FragmentStreamBinding extends GcErrorPageBinding {
    public final RecyclerView recyclerView;

    private String cardBgColor;

    public FragmentStreamBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static FragmentStreamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_stream, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentStreamBinding bind(View view) {
        return new FragmentStreamBinding(view);
    }

    public String getCardBgColor() {
        return cardBgColor;
    }

    /**
     * Only stores the string. No view is recoloured here, and the value is not parsed, so a
     * malformed colour is not detected at this point.
     */
    public void setCardBgColor(String cardBgColor) {
        this.cardBgColor = cardBgColor;
    }
}
