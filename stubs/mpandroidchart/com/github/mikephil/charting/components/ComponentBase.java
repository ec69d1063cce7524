// Stand-in for MPAndroidChart (not served by any registry): on/off switch, text size/colour and offset shared by chart parts.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;
    protected float mYOffset = Utils.convertDpToPixel(5f);

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    /** Given in dp, kept in pixels. */
    public void setTextSize(float sizeDp) { mTextSize = Utils.convertDpToPixel(sizeDp); }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    /** Given in dp, kept in pixels. */
    public void setYOffset(float offsetDp) { mYOffset = Utils.convertDpToPixel(offsetDp); }
    public float getYOffset() { return mYOffset; }
}
