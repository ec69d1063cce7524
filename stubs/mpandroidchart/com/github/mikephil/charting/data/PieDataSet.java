// Stand-in for MPAndroidChart (not served by any registry): the pie's slices; the value-line settings are stored only (values are drawn inside the slices).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float mValueLinePart1OffsetPercentage = 75f, mValueLinePart1Length = 0.3f, mValueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
}
