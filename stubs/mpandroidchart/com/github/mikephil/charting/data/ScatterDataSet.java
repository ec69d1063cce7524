// Stand-in for MPAndroidChart (not served by any registry): scatter entries plus shape, size and hole settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    /**
     * Starts as CIRCLE here; MPAndroidChart's default renderer draws squares.
     */
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.CIRCLE;
    private float mShapeSize = 15f;
    private float mHoleRadius = 0f;
    /**
     * Starts at 0 here; MPAndroidChart starts it at ColorTemplate.COLOR_NONE.
     */
    private int mHoleColor;

    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) { mShape = shape; }
    @Override public ScatterChart.ScatterShape getScatterShape() { return mShape; }
    /** Diameter in dp. */
    public void setScatterShapeSize(float size) { mShapeSize = size; }
    @Override public float getScatterShapeSize() { return mShapeSize; }
    /** In dp; 0 draws no hole. */
    public void setScatterShapeHoleRadius(float radius) { mHoleRadius = radius; }
    @Override public float getScatterShapeHoleRadius() { return mHoleRadius; }
    public void setScatterShapeHoleColor(int color) { mHoleColor = color; }
    @Override public int getScatterShapeHoleColor() { return mHoleColor; }
}
