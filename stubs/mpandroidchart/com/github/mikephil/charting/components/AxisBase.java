// Stand-in for MPAndroidChart (not served by any registry): an axis's range (set or taken from the data and limit lines), its label positions and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 1f;
    /** Values that get a label (and a grid line). */
    public float[] mEntries = new float[0];
    protected boolean mCustomAxisMin, mCustomAxisMax;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    /** Extra room added at each end when the range comes from the data, as a share of it. */
    protected float mSpacePercent;
    protected ValueFormatter mValueFormatter;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }
    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; }
    public void setLabelCount(int count) { setLabelCount(count, false); }

    /** With force the labels are spread evenly over the whole range, first and last at its ends. */
    public void setLabelCount(int count, boolean force) {
        // Kept between 2 and 50 here. The library caps the label count at 25.
        mLabelCount = Math.max(2, Math.min(count, 50));
        mForceLabels = force;
    }

    public boolean isForceLabelsEnabled() { return mForceLabels; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) mValueFormatter = new ValueFormatter();
        return mValueFormatter;
    }

    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }

    /** Sets the range from the data's min/max widened by the limit lines, unless set by hand, then the labels. */
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin, max = dataMax;
        // Limit lines widen the computed range here. In the library the axis range comes from the
        // data and any custom min/max alone, so a limit line outside the data is not brought into
        // view.
        for (LimitLine l : mLimitLines) {
            min = Math.min(min, l.getLimit());
            max = Math.max(max, l.getLimit());
        }
        if (min > max) { min = 0f; max = 1f; }
        if (min == max) { min -= 1f; max += 1f; }
        float range = max - min;
        if (!mCustomAxisMin) mAxisMinimum = min - range * mSpacePercent;
        if (!mCustomAxisMax) mAxisMaximum = max + range * mSpacePercent;
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
        computeEntries(mAxisMinimum, mAxisMaximum);
    }

    /** Label values for the shown part min..max: evenly spread when forced, else on a round step (1, 2 or 5 x 10^n). */
    public void computeEntries(float min, float max) {
        int count = mLabelCount;
        float range = max - min;
        if (mForceLabels) {
            mEntries = new float[count];
            for (int i = 0; i < count; i++) mEntries[i] = min + range * i / (count - 1);
            return;
        }
        double raw = range / (count - 1);
        if (mGranularityEnabled && raw < mGranularity) raw = mGranularity;
        if (!(raw > 0) || Double.isInfinite(raw)) { mEntries = new float[0]; return; }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * mag;
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        mEntries = new float[Math.max(n, 0)];
        for (int i = 0; i < mEntries.length; i++) mEntries[i] = (float) (first + i * step);
    }
}
