// Stand-in for MPAndroidChart (not served by any registry): the line chart's data sets.
package com.github.mikephil.charting.data;

/**
 * Only a no-argument constructor here. The library's can also take data sets.
 */
public class LineData extends ChartData<LineDataSet> {
}
