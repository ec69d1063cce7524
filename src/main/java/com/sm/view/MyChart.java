/*
 * LineChart that lets a visible MyMarkerView receive touches. While a marker is drawn for
 * highlighted values, a touch inside the marker's drawn rectangle is dispatched to it and
 * consumed. Every other touch, including all touches when the marker is another type, goes to the
 * normal chart handling.
 */
package com.sm.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class MyChart extends LineChart {

    public MyChart(Context context) {
        super(context);
    }

    public MyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (isShowingMarker()) {
            if (!(getMarker() instanceof MyMarkerView)) {
                return super.onTouchEvent(evt);
            }
            MyMarkerView markerView = (MyMarkerView) getMarker();
            // 获取 Marker 的矩形区域
            Rect markerBounds = new Rect(
                    (int) markerView.drawingPosX,
                    (int) markerView.drawingPosY,
                    (int) markerView.drawingPosX + markerView.getWidth(),
                    (int) markerView.drawingPosY + markerView.getHeight()
            );
            // 检测点击事件是否在 Marker 的矩形区域内
            if (markerBounds.contains((int) evt.getX(), (int) evt.getY())) {
                // 点击事件在 Marker 内部
                markerView.dispatchTouchEvent(evt);
                // Returning true keeps the chart's own gesture handling from seeing this touch.
                return true;
            }else{
                return super.onTouchEvent(evt);
            }

        } else {
            return super.onTouchEvent(evt);

        }
    }
    private boolean isShowingMarker() {
        // A marker counts as showing only when one is set, marker drawing is enabled and at least
        // one value is highlighted.
        return mMarker != null && isDrawMarkersEnabled() && valuesToHighlight();
    }

}
