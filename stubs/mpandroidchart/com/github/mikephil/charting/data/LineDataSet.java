// Stand-in for MPAndroidChart (not served by any registry): a line's entries plus its circle and curve settings.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    /**
     * Lacks the library's STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mCubicIntensity = 0.2f;
    private int mCircleColor = 0xFF8CEAFF;
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) { mMode = mode; }
    public Mode getMode() { return mMode; }
    /** Clamped to 0.05..1, the share of the neighbour distance used for the curve's control points. */
    public void setCubicIntensity(float intensity) { mCubicIntensity = Math.max(0.05f, Math.min(intensity, 1f)); }
    public float getCubicIntensity() { return mCubicIntensity; }
    public void setCircleColor(int color) { mCircleColor = color; }
    public int getCircleColor() { return mCircleColor; }
    /** In dp. */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public float getCircleRadius() { return mCircleRadius; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
}
