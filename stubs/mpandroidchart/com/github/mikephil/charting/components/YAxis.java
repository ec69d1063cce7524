// Stand-in for MPAndroidChart (not served by any registry): a vertical axis on the chart's left or right side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mSpacePercent = 0.1f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
}
