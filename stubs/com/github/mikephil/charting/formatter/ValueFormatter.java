/*
 * Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting, not served here): turns
 * a value drawn on the chart into text.
 */
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
