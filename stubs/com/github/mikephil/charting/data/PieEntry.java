/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting, not served here): one slice
 * value; the chart draws no entry labels.
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    /**
     * The label is ignored here, unlike MPAndroidChart's PieEntry.
     */
    public PieEntry(float value, String label) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
