// Stand-in for MPAndroidChart (not served by any registry): the chart's content rectangle plus its zoom (scale) and pan (translation) state.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mChartWidth, mChartHeight;
    // Scale 1 shows the whole axis range. transX <= 0 shifts the content left; transY >= 0 shifts it down.
    private float mScaleX = 1f, mScaleY = 1f, mTransX, mTransY;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE, mMaxScaleY = Float.MAX_VALUE;

    /**
     * Leaves the content rectangle as it is; MPAndroidChart re-applies the current offsets to the
     * new size.
     */
    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /** Sets the content rectangle from the space kept free on each side. */
    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, mChartWidth - right, mChartHeight - bottom);
        clampTrans();
    }

    public RectF getContentRect() { return mContentRect; }
    public float contentLeft() { return mContentRect.left; }
    public float contentTop() { return mContentRect.top; }
    public float contentRight() { return mContentRect.right; }
    public float contentBottom() { return mContentRect.bottom; }
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public float getTransX() { return mTransX; }
    public float getTransY() { return mTransY; }

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        // A max of 0 is kept, pinning the scale at 1; MPAndroidChart treats 0 as no limit.
        mMaxScaleX = maxScaleX;
        mScaleX = clamp(mScaleX, mMinScaleX, mMaxScaleX);
        clampTrans();
    }

    public void setMaximumScaleY(float maxScaleY) {
        mMaxScaleY = maxScaleY;
        mScaleY = clamp(mScaleY, 1f, mMaxScaleY);
        clampTrans();
    }

    /** Multiplies the scales around the pixel (px, py), which stays over the same value; capX/capY are extra upper limits. */
    public void zoom(float sx, float sy, float px, float py, float capX, float capY) {
        float fx = px - mContentRect.left;
        float u = (fx - mTransX) / mScaleX;
        mScaleX = clamp(mScaleX * sx, mMinScaleX, Math.min(mMaxScaleX, capX));
        mTransX = fx - u * mScaleX;
        float d = mContentRect.bottom - py;
        float v = (d + mTransY) / mScaleY;
        mScaleY = clamp(mScaleY * sy, 1f, Math.min(mMaxScaleY, capY));
        mTransY = v * mScaleY - d;
        clampTrans();
    }

    public void translate(float dx, float dy) {
        mTransX += dx;
        mTransY += dy;
        clampTrans();
    }

    private void clampTrans() {
        float w = mContentRect.width(), h = mContentRect.height();
        mTransX = Math.min(0f, Math.max(mTransX, -(w * mScaleX - w)));
        mTransY = Math.max(0f, Math.min(mTransY, h * mScaleY - h));
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(v, hi));
    }
}
