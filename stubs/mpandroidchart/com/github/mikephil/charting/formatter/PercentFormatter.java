// Stand-in for MPAndroidChart (not served by any registry): shows a pie value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    private final PieChart mChart;

    public PercentFormatter(PieChart chart) {
        mChart = chart;
    }

    /** The pie passes shares (0..100) when it uses percent values; otherwise the raw value is shown without a sign. */
    @Override
    public String getFormattedValue(float value) {
        // MPAndroidChart checks this in getPieLabel; its getFormattedValue always adds %.
        if (mChart != null && !mChart.isUsePercentValuesEnabled()) return super.getFormattedValue(value);
        return String.format(Locale.US, "%.1f %%", value);
    }
}
