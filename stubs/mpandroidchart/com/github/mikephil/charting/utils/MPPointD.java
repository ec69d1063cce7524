// Stand-in for MPAndroidChart (not served by any registry): a double x/y pair (value <-> pixel results).
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        // Always allocates; MPAndroidChart reuses pooled instances.
        return new MPPointD(x, y);
    }
}
