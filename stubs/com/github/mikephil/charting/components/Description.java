/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served here): only the
 * members this project calls. PieChart draws the text at its bottom right.
 */
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
