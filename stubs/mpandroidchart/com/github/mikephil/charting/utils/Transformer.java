// Stand-in for MPAndroidChart (not served by any registry): maps values of one x/y axis pair to pixels and back, through the viewport's zoom and pan.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;

public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private final AxisBase mXAxis, mYAxis;

    /**
     * MPAndroidChart's constructor takes only the ViewPortHandler and gets ranges through
     * prepareMatrixValuePx.
     */
    public Transformer(ViewPortHandler viewPortHandler, AxisBase xAxis, AxisBase yAxis) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mYAxis = yAxis;
    }

    /** Converts value pairs (x0, y0, x1, y1, ...) to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF r = mViewPortHandler.getContentRect();
        // Zero range is unguarded; MPAndroidChart zeroes an infinite value-to-pixel scale.
        float xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum, yRange = mYAxis.mAxisMaximum - mYAxis.mAxisMinimum;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - mXAxis.mAxisMinimum) / xRange * r.width() * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX();
            pts[i + 1] = r.bottom - (pts[i + 1] - mYAxis.mAxisMinimum) / yRange * r.height() * mViewPortHandler.getScaleY() + mViewPortHandler.getTransY();
        }
    }

    /** Converts a pixel to the values shown there. */
    public void getValuesByTouchPoint(float px, float py, MPPointD out) {
        RectF r = mViewPortHandler.getContentRect();
        double xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum, yRange = mYAxis.mAxisMaximum - mYAxis.mAxisMinimum;
        out.x = mXAxis.mAxisMinimum + (px - r.left - mViewPortHandler.getTransX()) / (r.width() * mViewPortHandler.getScaleX()) * xRange;
        out.y = mYAxis.mAxisMinimum + (r.bottom - py + mViewPortHandler.getTransY()) / (r.height() * mViewPortHandler.getScaleY()) * yRange;
    }
}
