// Stand-in for MPAndroidChart (not served by any registry): the legend (colour square + label per entry), its placement and its drawing.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    /**
     * These alignment enums lack the library's CENTER value.
     */
    public enum LegendVerticalAlignment { TOP, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment mVertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontal = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;
    private float mXEntrySpace = Utils.convertDpToPixel(6f), mYEntrySpace = 0f;
    private final float mFormSize = Utils.convertDpToPixel(8f), mFormToText = Utils.convertDpToPixel(5f);
    private final List<String> mLabels = new ArrayList<>();
    private final List<Integer> mColors = new ArrayList<>();

    public void setVerticalAlignment(LegendVerticalAlignment a) { mVertical = a; }
    public LegendVerticalAlignment getVerticalAlignment() { return mVertical; }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { mHorizontal = a; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontal; }
    public void setOrientation(LegendOrientation o) { mOrientation = o; }
    public LegendOrientation getOrientation() { return mOrientation; }
    /** When false the chart keeps room for the legend beside its content. */
    public void setDrawInside(boolean drawInside) { mDrawInside = drawInside; }
    public boolean isDrawInsideEnabled() { return mDrawInside; }
    public void setXEntrySpace(float spaceDp) { mXEntrySpace = Utils.convertDpToPixel(spaceDp); }
    public void setYEntrySpace(float spaceDp) { mYEntrySpace = Utils.convertDpToPixel(spaceDp); }

    /** Called by the chart with one label and colour per legend entry. */
    public void setEntries(List<String> labels, List<Integer> colors) {
        mLabels.clear();
        mLabels.addAll(labels);
        mColors.clear();
        mColors.addAll(colors);
    }

    public boolean hasEntries() { return !mLabels.isEmpty(); }

    private float entryWidth(Paint p, int i) {
        return mFormSize + mFormToText + p.measureText(mLabels.get(i) == null ? "" : mLabels.get(i));
    }

    public float neededWidth(Paint p) {
        p.setTextSize(mTextSize);
        float w = 0;
        for (int i = 0; i < mLabels.size(); i++) {
            // Horizontal entries form one unbroken row here. The library splits a horizontal
            // legend into several lines when it is wider than the room available.
            w = mOrientation == LegendOrientation.VERTICAL ? Math.max(w, entryWidth(p, i)) : w + entryWidth(p, i) + (i > 0 ? mXEntrySpace : 0);
        }
        return w;
    }

    public float neededHeight(Paint p) {
        p.setTextSize(mTextSize);
        int n = mLabels.size();
        if (n == 0) return 0;
        return mOrientation == LegendOrientation.VERTICAL ? n * p.getFontSpacing() + (n - 1) * mYEntrySpace : p.getFontSpacing();
    }

    /** Draws the entries with their top-left corner at (left, top). */
    public void draw(Canvas c, Paint p, float left, float top) {
        p.setTextSize(mTextSize);
        p.setTextAlign(Paint.Align.LEFT);
        float line = p.getFontSpacing(), x = left, y = top;
        for (int i = 0; i < mLabels.size(); i++) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(mColors.get(i));
            float formTop = y + (line - mFormSize) / 2f;
            c.drawRect(x, formTop, x + mFormSize, formTop + mFormSize, p);
            p.setColor(mTextColor);
            String label = mLabels.get(i) == null ? "" : mLabels.get(i);
            c.drawText(label, x + mFormSize + mFormToText, y + line / 2f - (p.ascent() + p.descent()) / 2f, p);
            if (mOrientation == LegendOrientation.VERTICAL) y += line + mYEntrySpace;
            else x += entryWidth(p, i) + mXEntrySpace;
        }
    }
}
