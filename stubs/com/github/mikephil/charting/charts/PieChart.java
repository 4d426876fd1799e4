/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served here): only the
 * members this project calls. A View, inflatable from its layout tag, that draws its data set itself
 * on a Canvas: one arc per entry (from 270 degrees, clockwise), the formatted values on the slices,
 * the custom legend and the description. The pie has no hole and does not turn by touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;
    private static final float ROTATION_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pie = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /** Values are drawn as their share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** The pie never turns by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The pie is drawn whole, without a hole. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart writes its no-data text, "No
        // chart data available." by default, in the chart's place.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float dp = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawLegend(canvas, area, dp);
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total > 0f) {
            float radius = Math.min(area.width(), area.height()) / 2f;
            pie.set(area.centerX() - radius, area.centerY() - radius,
                    area.centerX() + radius, area.centerY() + radius);
            float angle = ROTATION_ANGLE;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getValue() / total * 360f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(pie, angle, sweep, true, paint);
                angle += sweep;
            }
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = radius * 0.64f;
            angle = ROTATION_ANGLE;
            // Only the values are written on the slices; MPAndroidChart by default also draws each
            // entry's label on its slice, which this stub never does.
            for (PieEntry entry : entries) {
                float sweep = entry.getValue() / total * 360f;
                double middle = Math.toRadians(angle + sweep / 2f);
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                canvas.drawText(data.getValueFormatter().getFormattedValue(value),
                        pie.centerX() + labelRadius * (float) Math.cos(middle),
                        pie.centerY() + labelRadius * (float) Math.sin(middle) + paint.getTextSize() / 3f, paint);
                angle += sweep;
            }
        }
        String text = description == null ? null : description.getText();
        if (text != null && !text.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(8 * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - 5 * dp,
                    getHeight() - getPaddingBottom() - 5 * dp, paint);
        }
    }

    /** Draws the custom legend where its alignment says and, unless drawn inside, takes its room from area. */
    private void drawLegend(Canvas canvas, RectF area, float dp) {
        List<LegendEntry> entries = legend.getCustom();
        // Without custom entries this stub draws no legend at all, unlike MPAndroidChart, which
        // builds legend entries from the data set's colours and labels when none are set.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = 8 * dp;
        float formSpace = 5 * dp;
        float xSpace = 6 * dp;
        float ySpace = legend.getYEntrySpace() * dp;
        float line = paint.getFontSpacing();
        float width = 0f;
        float height = 0f;
        for (LegendEntry entry : entries) {
            float entryWidth = form + formSpace + paint.measureText(entry.label == null ? "" : entry.label);
            if (vertical) {
                width = Math.max(width, entryWidth);
                height += line + ySpace;
            } else {
                width += entryWidth + xSpace;
                height = line;
            }
        }
        Legend.LegendHorizontalAlignment horizontal = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment verticalAlignment = legend.getVerticalAlignment();
        float x = horizontal == Legend.LegendHorizontalAlignment.LEFT ? area.left
                : horizontal == Legend.LegendHorizontalAlignment.RIGHT ? area.right - width : area.centerX() - width / 2f;
        float y = verticalAlignment == Legend.LegendVerticalAlignment.TOP ? area.top
                : verticalAlignment == Legend.LegendVerticalAlignment.BOTTOM ? area.bottom - height
                : area.centerY() - height / 2f;
        if (!legend.isDrawInsideEnabled()) {
            if (vertical && horizontal == Legend.LegendHorizontalAlignment.LEFT) {
                area.left += width;
            } else if (vertical && horizontal == Legend.LegendHorizontalAlignment.RIGHT) {
                area.right -= width;
            } else if (verticalAlignment == Legend.LegendVerticalAlignment.TOP) {
                area.top += height;
            } else {
                area.bottom -= height;
            }
        }
        for (LegendEntry entry : entries) {
            String label = entry.label == null ? "" : entry.label;
            float middle = y + line / 2f;
            paint.setColor(entry.formColor);
            canvas.drawRect(x, middle - form / 2f, x + form, middle + form / 2f, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x + form + formSpace, y - paint.ascent(), paint);
            if (vertical) {
                y += line + ySpace;
            } else {
                x += form + formSpace + paint.measureText(label) + xSpace;
            }
        }
    }
}
