// Stand-in for MPAndroidChart (not served by any registry): a layout drawn by the chart over a highlighted value (not attached to the window).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private Chart<?> mChartView;
    private final MPPointF mDrawOffset = new MPPointF(0f, 0f);

    /** Inflates the layout into this view and sizes it. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    public void setChartView(Chart<?> chart) { mChartView = chart; }

    /** Where the top-left corner goes relative to the value's pixel; (0, 0) by default. */
    public MPPointF getOffset() {
        // Always (0, 0) here. The library returns an offset that can be set with setOffset.
        return new MPPointF(0f, 0f);
    }

    /** getOffset moved as far as needed to keep the marker inside the chart view. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        mDrawOffset.x = offset.x;
        mDrawOffset.y = offset.y;
        float w = getWidth(), h = getHeight();
        if (posX + mDrawOffset.x < 0) mDrawOffset.x = -posX;
        else if (mChartView != null && posX + w + mDrawOffset.x > mChartView.getWidth()) mDrawOffset.x = mChartView.getWidth() - posX - w;
        if (posY + mDrawOffset.y < 0) mDrawOffset.y = -posY;
        else if (mChartView != null && posY + h + mDrawOffset.y > mChartView.getHeight()) mDrawOffset.y = mChartView.getHeight() - posY - h;
        return mDrawOffset;
    }

    /** Called before each draw with the highlighted entry; re-sizes the layout to its new content. */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    public void draw(Canvas canvas, float posX, float posY) {
        measureAndLayout();
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
