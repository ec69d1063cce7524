// Stand-in for MPAndroidChart (not served by any registry): the type ScatterData takes its sets as.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.charts.ScatterChart;

public interface IScatterDataSet {
    /**
     * MPAndroidChart's interface has getShapeRenderer() instead.
     */
    ScatterChart.ScatterShape getScatterShape();
    float getScatterShapeSize();
    float getScatterShapeHoleRadius();
    int getScatterShapeHoleColor();
}
