// Stand-in for MPAndroidChart (not served by any registry): scatter chart drawing each entry as a sized circle with an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.Utils;

public class ScatterChart extends BarLineChartBase<ScatterData> {
    /**
     * Only CIRCLE here. The library also has SQUARE, TRIANGLE, CROSS, X and chevron shapes.
     */
    public enum ScatterShape { CIRCLE }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas c) {
        Paint p = mRenderPaint;
        p.setPathEffect(null);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        for (ScatterDataSet set : mData.getDataSets()) {
            float radius = Utils.convertDpToPixel(set.getScatterShapeSize()) / 2f;
            float hole = Utils.convertDpToPixel(set.getScatterShapeHoleRadius());
            p.setTextSize(set.getValueTextSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] px = toPixel(mLeftAxisTransformer, e.getX(), e.getY());
                p.setColor(set.getColor(i));
                c.drawCircle(px[0], px[1], radius, p);
                if (hole > 0) {
                    p.setColor(set.getScatterShapeHoleColor());
                    c.drawCircle(px[0], px[1], Math.min(hole, radius), p);
                }
                if (set.isDrawValuesEnabled()) {
                    // Value text is always black here. The library uses the data set's value text
                    // colour.
                    p.setColor(Color.BLACK);
                    c.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px[0], px[1] - radius - Utils.convertDpToPixel(3f), p);
                }
            }
        }
    }
}
