// Stand-in for MPAndroidChart (not served by any registry): draws the x-axis labels above and/or below the content, as the axis position says.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    public void renderAxisLabels(Canvas c) {
        // No isDrawLabelsEnabled() check, unlike MPAndroidChart, which also returns when labels
        // are turned off.
        if (!mXAxis.isEnabled()) return;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        if (pos != XAxis.XAxisPosition.BOTTOM) drawLabels(c, topBaseline(), mXAxis.getValueFormatter());
        if (pos != XAxis.XAxisPosition.TOP) drawLabels(c, bottomBaseline(), mXAxis.getValueFormatter());
    }

    /** Baseline of a label row just above the content. */
    protected float topBaseline() {
        setupPaint();
        return mViewPortHandler.contentTop() - mXAxis.getYOffset() - mAxisLabelPaint.descent();
    }

    /** Baseline of a label row just below the content. */
    protected float bottomBaseline() {
        setupPaint();
        return mViewPortHandler.contentBottom() + mXAxis.getYOffset() - mAxisLabelPaint.ascent();
    }

    /** One label per axis entry that lies over the content, centred on its x; empty texts are skipped. */
    protected void drawLabels(Canvas c, float baseline, ValueFormatter formatter) {
        setupPaint();
        float[] pt = new float[2];
        for (float v : mXAxis.mEntries) {
            pt[0] = v;
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            if (pt[0] < mViewPortHandler.contentLeft() - 1f || pt[0] > mViewPortHandler.contentRight() + 1f) continue;
            // Calls getFormattedValue directly; MPAndroidChart asks the formatter's
            // getAxisLabel(value, axis).
            String text = formatter.getFormattedValue(v);
            if (text != null && !text.isEmpty()) c.drawText(text, pt[0], baseline, mAxisLabelPaint);
        }
    }

    private void setupPaint() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }
}
