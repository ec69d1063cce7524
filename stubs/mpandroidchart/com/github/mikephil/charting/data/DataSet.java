// Stand-in for MPAndroidChart (not served by any registry): a labelled list of entries with colours and value/highlight settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    protected final List<T> mEntries;
    protected final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    private ValueFormatter mValueFormatter;
    private boolean mDrawValues = true;
    private float mValueTextSize = Utils.convertDpToPixel(9f);
    private boolean mHighlightEnabled = true;
    private boolean mDrawHighlightIndicators = true;
    private float mHighlightLineWidth = Utils.convertDpToPixel(0.5f);

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(0xFF8CEAFF);
    }

    public int getEntryCount() { return mEntries.size(); }
    public T getEntryForIndex(int index) { return mEntries.get(index); }
    public String getLabel() { return mLabel; }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }
    public int getColor() { return getColor(0); }
    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) mValueFormatter = new ValueFormatter();
        return mValueFormatter;
    }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setValueTextSize(float sizeDp) { mValueTextSize = Utils.convertDpToPixel(sizeDp); }
    public float getValueTextSize() { return mValueTextSize; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setDrawHighlightIndicators(boolean enabled) { mDrawHighlightIndicators = enabled; }
    public boolean isDrawHighlightIndicatorsEnabled() { return mDrawHighlightIndicators; }
    public void setHighlightLineWidth(float widthDp) { mHighlightLineWidth = Utils.convertDpToPixel(widthDp); }
    public float getHighlightLineWidth() { return mHighlightLineWidth; }

    public float getXMin() { float v = Float.MAX_VALUE; for (T e : mEntries) v = Math.min(v, e.getX()); return v; }
    public float getXMax() { float v = -Float.MAX_VALUE; for (T e : mEntries) v = Math.max(v, e.getX()); return v; }
    public float getYMin() { float v = Float.MAX_VALUE; for (T e : mEntries) v = Math.min(v, e.getY()); return v; }
    public float getYMax() { float v = -Float.MAX_VALUE; for (T e : mEntries) v = Math.max(v, e.getY()); return v; }

    /** The entry whose x is closest to the given x (null for an empty set). */
    public T getEntryForXValue(float x) {
        T best = null;
        for (T e : mEntries) {
            // Scans every entry, so x order does not matter and ties keep the first. The library
            // binary-searches and expects entries sorted by x.
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }
}
