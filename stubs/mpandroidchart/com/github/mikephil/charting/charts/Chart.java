// Stand-in for MPAndroidChart (not served by any registry): base chart view holding the data, legend, description, marker and selection, handling touch and drawing order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected MarkerView mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled = true, mHighlightPerTapEnabled = true, mDrawMarkers = true;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Room the legend takes on each side of the content (only one side is used). */
    protected final RectF mLegendSpace = new RectF();
    protected final float mPad = Utils.convertDpToPixel(10f);
    private ChartTouchListener mTouchListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets new data; any selection is cleared. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        prepare();
        invalidate();
    }

    public T getData() { return mData; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public RectF getContentRect() { return mViewPortHandler.getContentRect(); }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    /** When false a tap selects nothing (the gesture listener is still told). */
    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTapEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public MarkerView getMarker() { return mMarker; }
    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Selects a value without telling the selection listener; null clears the selection. */
    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    /** Selects the entry of the given data set whose x is closest to x. */
    public void highlightValue(float x, int dataSetIndex) {
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), false);
    }

    protected void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        mIndicesToHighlight = e == null ? null : new Highlight[]{h};
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, h);
        }
        invalidate();
    }

    /** No animation here: the chart is simply redrawn in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** A tap selects the value under it and tells the listener; tapping the selected value again clears it. */
    public void onTapAt(float x, float y) {
        if (!mHighlightPerTapEnabled || mData == null) return;
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null && valuesToHighlight() && h.equalTo(mIndicesToHighlight[0])) h = null;
        highlightValue(h, true);
    }

    /** Pans the content; false when this chart does not pan. */
    public boolean dragBy(float dx, float dy) {
        return false;
    }

    /** Zooms for a pinch; returns the x/y factors applied, or null when nothing was zoomed. */
    public float[] zoomBy(ScaleGestureDetector detector) {
        return null;
    }

    /** Works out axis ranges, the legend and the content rectangle. */
    protected abstract void prepare();

    protected abstract void drawChart(Canvas c);

    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel of a highlighted entry, where the marker is drawn. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    protected void computeLegend() {
        mLegendSpace.setEmpty();
        if (!mLegend.isEnabled() || mData == null) return;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        mLegend.setEntries(labels, colors);
        if (mLegend.isDrawInsideEnabled() || !mLegend.hasEntries()) return;
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float w = mLegend.neededWidth(mRenderPaint) + mPad;
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) mLegendSpace.right = w;
            else mLegendSpace.left = w;
        } else {
            float h = mLegend.neededHeight(mRenderPaint) + mPad;
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) mLegendSpace.top = h;
            else mLegendSpace.bottom = h;
        }
    }

    protected void drawLegend(Canvas c) {
        if (!mLegend.isEnabled() || !mLegend.hasEntries()) return;
        float w = mLegend.neededWidth(mRenderPaint), h = mLegend.neededHeight(mRenderPaint);
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - w - mPad : mPad;
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? mPad : getHeight() - h - mPad;
        mLegend.draw(c, mRenderPaint, x, y);
    }

    protected void drawMarkers(Canvas c) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) return;
        RectF r = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            float[] pos = getMarkerPosition(e, h);
            if (pos[0] < r.left - 1 || pos[0] > r.right + 1 || pos[1] < r.top - 1 || pos[1] > r.bottom + 1) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(c, pos[0], pos[1]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    /** Ranges and content rectangle are refreshed before every draw, so subclasses' onDraw sees them current. */
    @Override
    public void draw(Canvas canvas) {
        prepare();
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(247, 189, 51));
            mRenderPaint.setTextSize(Utils.convertDpToPixel(12f));
            mRenderPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mRenderPaint);
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
        // The description is never drawn here, unlike MPAndroidChart, which draws the text of an
        // enabled description in a corner of the chart.
        drawMarkers(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        if (mTouchListener == null) mTouchListener = new ChartTouchListener(this);
        return mTouchListener.onTouch(event);
    }
}
