// Stand-in for MPAndroidChart (not served by any registry): the scatter chart's data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterData extends ChartData<ScatterDataSet> {
    /** ScatterDataSet is the only IScatterDataSet, so each one is taken as such. */
    public ScatterData(List<IScatterDataSet> dataSets) {
        // Other implementations throw here; MPAndroidChart keeps any IScatterDataSet.
        for (IScatterDataSet set : dataSets) addDataSet((ScatterDataSet) set);
    }
}
