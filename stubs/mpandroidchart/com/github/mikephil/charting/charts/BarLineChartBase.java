// Stand-in for MPAndroidChart (not served by any registry): base of the x/y charts: axes, limit lines, grid, labels, zoom/pan and nearest-point selection.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler, mXAxis, mAxisLeft);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler, mXAxis, mAxisRight);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected boolean mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true, mPinchZoomEnabled, mDrawGridBackground;
    protected float mVisibleXRangeMinimum, mVisibleYRangeMinimum;
    /** Reused value<->pixel buffers. */
    protected final float[] mPixelBuffer = new float[2];
    private final MPPointD mValueBuffer = MPPointD.getInstance(0, 0);
    private final float mLabelGap = Utils.convertDpToPixel(4f);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    /** On: a pinch zooms both axes by the same factor; off: each axis by the finger spread along it. */
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    /** Zooming in stops when this much of the x range is shown. */
    public void setVisibleXRangeMinimum(float minXRange) { mVisibleXRangeMinimum = minXRange; }

    /** Zooming in stops when this much of the y range is shown; the data is drawn against the left axis, so that axis is used. */
    public void setVisibleYRangeMinimum(float minYRange, YAxis.AxisDependency axis) { mVisibleYRangeMinimum = minYRange; }

    /** x value at the content's left edge, not below the axis minimum. */
    public float getLowestVisibleX() {
        mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mValueBuffer);
        return (float) Math.max(mXAxis.mAxisMinimum, mValueBuffer.x);
    }

    /** x value at the content's right edge, not above the axis maximum. */
    public float getHighestVisibleX() {
        mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mValueBuffer);
        return (float) Math.min(mXAxis.mAxisMaximum, mValueBuffer.x);
    }

    @Override
    protected void prepare() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        boolean hasData = mData != null;
        mXAxis.calculate(hasData ? mData.getXMin() : Float.MAX_VALUE, hasData ? mData.getXMax() : -Float.MAX_VALUE);
        mAxisLeft.calculate(hasData ? mData.getYMin() : Float.MAX_VALUE, hasData ? mData.getYMax() : -Float.MAX_VALUE);
        mAxisRight.calculate(hasData ? mData.getYMin() : Float.MAX_VALUE, hasData ? mData.getYMax() : -Float.MAX_VALUE);
        computeLegend();
        float left = mPad + mLegendSpace.left, top = mPad + mLegendSpace.top;
        float right = mPad + mLegendSpace.right, bottom = mPad + mLegendSpace.bottom;
        if (mAxisLeft.isEnabled()) left += labelWidth(mAxisLeft) + mLabelGap;
        if (mAxisRight.isEnabled()) right += labelWidth(mAxisRight) + mLabelGap;
        if (mXAxis.isEnabled()) {
            mRenderPaint.setTextSize(mXAxis.getTextSize());
            float h = mRenderPaint.getFontSpacing() + mXAxis.getYOffset();
            if (mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) top += h;
            if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) bottom += h;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        // Labels follow the shown part when zoomed (forced label counts stay spread over the whole range).
        if (!mXAxis.isForceLabelsEnabled()) mXAxis.computeEntries(getLowestVisibleX(), getHighestVisibleX());
        visibleEntries(mAxisLeft, mLeftAxisTransformer);
        visibleEntries(mAxisRight, mRightAxisTransformer);
    }

    private void visibleEntries(YAxis axis, Transformer t) {
        if (axis.isForceLabelsEnabled()) return;
        t.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mValueBuffer);
        float lo = (float) Math.max(axis.mAxisMinimum, mValueBuffer.y);
        t.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mValueBuffer);
        float hi = (float) Math.min(axis.mAxisMaximum, mValueBuffer.y);
        axis.computeEntries(lo, hi);
    }

    private float labelWidth(AxisBase axis) {
        mRenderPaint.setTextSize(axis.getTextSize());
        float w = 0;
        for (float v : axis.mEntries) w = Math.max(w, mRenderPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        return w;
    }

    /** Pixel of a value pair, in the shared buffer. */
    protected float[] toPixel(Transformer t, float x, float y) {
        mPixelBuffer[0] = x;
        mPixelBuffer[1] = y;
        t.pointValuesToPixel(mPixelBuffer);
        return mPixelBuffer;
    }

    @Override
    protected void drawChart(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        Paint p = mRenderPaint;
        p.setPathEffect(null);
        if (mDrawGridBackground) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(0xFFF0F0F0);
            c.drawRect(r, p);
        }
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1f);
        // Grid lines use this fixed color and are drawn for every entry of an enabled axis,
        // whereas MPAndroidChart uses each axis' own grid color and grid-line setting.
        p.setColor(0xFFE0E0E0);
        if (mXAxis.isEnabled()) {
            for (float v : mXAxis.mEntries) {
                float x = toPixel(mLeftAxisTransformer, v, 0f)[0];
                if (x >= r.left - 1 && x <= r.right + 1) c.drawLine(x, r.top, x, r.bottom, p);
            }
        }
        YAxis gridAxis = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight.isEnabled() ? mAxisRight : null;
        if (gridAxis != null) {
            Transformer t = getTransformer(gridAxis.getAxisDependency());
            for (float v : gridAxis.mEntries) {
                float y = toPixel(t, 0f, v)[1];
                if (y >= r.top - 1 && y <= r.bottom + 1) c.drawLine(r.left, y, r.right, y, p);
            }
        }
        // Axis lines use this fixed color, whereas MPAndroidChart uses each axis' own line color
        // and skips the line when it is turned off.
        p.setColor(0xFF999999);
        if (mXAxis.isEnabled() && mXAxis.getPosition() != XAxis.XAxisPosition.TOP) c.drawLine(r.left, r.bottom, r.right, r.bottom, p);
        if (mXAxis.isEnabled() && mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) c.drawLine(r.left, r.top, r.right, r.top, p);
        if (mAxisLeft.isEnabled()) c.drawLine(r.left, r.top, r.left, r.bottom, p);
        if (mAxisRight.isEnabled()) c.drawLine(r.right, r.top, r.right, r.bottom, p);
        // Limit lines always go under the data because they are drawn first, unlike
        // MPAndroidChart, which by default draws them over the data.
        drawLimitLines(c, mAxisLeft, mLeftAxisTransformer);
        drawLimitLines(c, mAxisRight, mRightAxisTransformer);

        int saveId = c.save();
        c.clipRect(r);
        drawData(c);
        drawHighlightIndicators(c);
        c.restoreToCount(saveId);

        mXAxisRenderer.renderAxisLabels(c);
        drawYLabels(c, mAxisLeft, mLeftAxisTransformer, true);
        drawYLabels(c, mAxisRight, mRightAxisTransformer, false);
    }

    /** Draws the data sets inside the (clipped) content rectangle. */
    protected abstract void drawData(Canvas c);

    private void drawLimitLines(Canvas c, YAxis axis, Transformer t) {
        RectF r = mViewPortHandler.getContentRect();
        Paint p = mRenderPaint;
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float y = toPixel(t, 0f, l.getLimit())[1];
            if (y < r.top - 1 || y > r.bottom + 1) continue;
            p.setStyle(Paint.Style.STROKE);
            p.setColor(l.getLineColor());
            p.setStrokeWidth(l.getLineWidth());
            p.setPathEffect(l.getDashPathEffect());
            Path path = new Path();
            path.moveTo(r.left, y);
            path.lineTo(r.right, y);
            c.drawPath(path, p);
            p.setPathEffect(null);
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                p.setStyle(Paint.Style.FILL);
                p.setColor(l.getTextColor());
                p.setTextSize(l.getTextSize());
                p.setTextAlign(Paint.Align.RIGHT);
                // The label always sits above the line at its right end, whereas MPAndroidChart
                // places it by the limit line's label position.
                c.drawText(l.getLabel(), r.right - mLabelGap, y - l.getLineWidth() - mLabelGap / 2f, p);
            }
        }
    }

    private void drawYLabels(Canvas c, YAxis axis, Transformer t, boolean leftSide) {
        if (!axis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        Paint p = mRenderPaint;
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(axis.getTextSize());
        p.setColor(axis.getTextColor());
        p.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = leftSide ? r.left - mLabelGap : r.right + mLabelGap;
        float half = (p.ascent() + p.descent()) / 2f;
        for (float v : axis.mEntries) {
            float y = toPixel(t, 0f, v)[1];
            if (y < r.top - 1 || y > r.bottom + 1) continue;
            c.drawText(axis.getValueFormatter().getFormattedValue(v), x, y - half, p);
        }
    }

    /** Cross lines through each highlighted value whose data set draws them. */
    private void drawHighlightIndicators(Canvas c) {
        if (!valuesToHighlight()) return;
        RectF r = mViewPortHandler.getContentRect();
        Paint p = mRenderPaint;
        for (Highlight h : mIndicesToHighlight) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isDrawHighlightIndicatorsEnabled()) continue;
            float[] px = toPixel(mLeftAxisTransformer, h.getX(), h.getY());
            p.setStyle(Paint.Style.STROKE);
            // The fixed gray ignores the data set's highlight color, which MPAndroidChart uses for
            // these lines.
            p.setColor(0xFF888888);
            p.setStrokeWidth(set.getHighlightLineWidth());
            c.drawLine(px[0], r.top, px[0], r.bottom, p);
            c.drawLine(r.left, px[1], r.right, px[1], p);
        }
    }

    /** The entry drawn nearest to the pixel, among data sets that allow highlighting. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Entry best = null;
        int bestSet = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                // Every entry is placed with the left-axis transformer whatever axis its data set
                // depends on, unlike MPAndroidChart, which uses each set's own axis.
                float[] px = toPixel(mLeftAxisTransformer, e.getX(), e.getY());
                double d = Math.hypot(px[0] - x, px[1] - y);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = i;
                }
            }
        }
        // The straight-line nearest entry wins however far the touch is, unlike MPAndroidChart,
        // which ignores touches farther than its maximum highlight distance.
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return toPixel(mLeftAxisTransformer, e.getX(), e.getY()).clone();
    }

    @Override
    public boolean dragBy(float dx, float dy) {
        if (!mDragEnabled) return false;
        mViewPortHandler.translate(dx, dy);
        invalidate();
        return true;
    }

    @Override
    public float[] zoomBy(ScaleGestureDetector detector) {
        float sx, sy;
        if (mPinchZoomEnabled) {
            sx = sy = detector.getScaleFactor();
        } else {
            sx = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            sy = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
        }
        if (!mScaleXEnabled) sx = 1f;
        if (!mScaleYEnabled) sy = 1f;
        if (sx == 1f && sy == 1f) return null;
        float capX = mVisibleXRangeMinimum > 0 ? (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) / mVisibleXRangeMinimum : Float.MAX_VALUE;
        float capY = mVisibleYRangeMinimum > 0 ? (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) / mVisibleYRangeMinimum : Float.MAX_VALUE;
        mViewPortHandler.zoom(sx, sy, detector.getFocusX(), detector.getFocusY(), capX, capY);
        invalidate();
        return new float[]{sx, sy};
    }
}
