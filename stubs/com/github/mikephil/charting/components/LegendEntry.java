/*
 * Stand-in for MPAndroidChart's LegendEntry (com.github.mikephil.charting, not served here): one
 * legend line, a coloured form and its label.
 */
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
