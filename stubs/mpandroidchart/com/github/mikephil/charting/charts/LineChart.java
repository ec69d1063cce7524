// Stand-in for MPAndroidChart (not served by any registry): line chart drawing each set as straight or cubic lines with circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() { return mData; }

    @Override
    protected void drawData(Canvas c) {
        Paint p = mRenderPaint;
        for (LineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            float[] pts = new float[n * 2];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[2 * i] = e.getX();
                pts[2 * i + 1] = e.getY();
            }
            mLeftAxisTransformer.pointValuesToPixel(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            float k = set.getCubicIntensity();
            for (int i = 1; i < n; i++) {
                if (cubic) {
                    // Control points follow the direction of the neighbours on each side.
                    int pp = Math.max(i - 2, 0), pr = i - 1, nx = Math.min(i + 1, n - 1);
                    path.cubicTo(pts[2 * pr] + (pts[2 * i] - pts[2 * pp]) * k, pts[2 * pr + 1] + (pts[2 * i + 1] - pts[2 * pp + 1]) * k,
                            pts[2 * i] - (pts[2 * nx] - pts[2 * pr]) * k, pts[2 * i + 1] - (pts[2 * nx + 1] - pts[2 * pr + 1]) * k,
                            pts[2 * i], pts[2 * i + 1]);
                } else {
                    path.lineTo(pts[2 * i], pts[2 * i + 1]);
                }
            }
            p.setPathEffect(null);
            p.setStyle(Paint.Style.STROKE);
            // The line is always 1dp wide, whereas MPAndroidChart uses the data set's line width.
            p.setStrokeWidth(Utils.convertDpToPixel(1f));
            p.setColor(set.getColor());
            c.drawPath(path, p);

            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            p.setStyle(Paint.Style.FILL);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(set.getValueTextSize());
            for (int i = 0; i < n; i++) {
                p.setColor(set.getCircleColor());
                c.drawCircle(pts[2 * i], pts[2 * i + 1], radius, p);
                if (set.isDrawCircleHoleEnabled()) {
                    p.setColor(Color.WHITE);
                    c.drawCircle(pts[2 * i], pts[2 * i + 1], radius / 2f, p);
                }
                if (set.isDrawValuesEnabled()) {
                    // Values are always black, unlike MPAndroidChart, which uses the data set's
                    // value text color.
                    p.setColor(Color.BLACK);
                    c.drawText(set.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getY()),
                            pts[2 * i], pts[2 * i + 1] - radius - Utils.convertDpToPixel(3f), p);
                }
            }
        }
    }
}
