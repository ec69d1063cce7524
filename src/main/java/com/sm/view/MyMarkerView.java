/*
 * Chart marker with two tappable text views whose clicks are detected by hand. The chart calls
 * refreshContent to fill the marker, through MarkerViewCallback when one is set. It calls
 * getOffset to place the marker and draw to paint it, and draw records where the marker's top-left
 * landed on the chart. onTouchEvent treats a press released within 500 ms as a click, rebuilds
 * each button's rectangle from its layout position plus that recorded origin, and reports the hit
 * to MarkerViewClickCB. Touches that arrive before any draw use an origin of zero.
 */
package com.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sm.healthkit.R;

import java.util.Calendar;

public class MyMarkerView extends MarkerView {

    /**
     * Cached by the first getOffset call, so it keeps the marker size from that moment.
     */
    private MPPointF mOffset;
    private Context myContext;
    private MarkerViewCallback markerViewCallback;
    private MarkerViewClickCB cb;

    private long startClickTime;
    /**
     * Longest time, in milliseconds, between down and up that still counts as a click.
     */
    private static final int MAX_CLICK_DURATION = 500;

    private TextView btn1, btn2;

    public MyMarkerView(Context context, MarkerViewCallback markerViewCallback, MarkerViewClickCB cb) {
        super(context, R.layout.marker_view);
        setMyContext(context);
        this.setMarkerViewCallback(markerViewCallback);
        this.cb = cb;
        initView();
    }

    private void initView() {
        btn1 = (TextView) findViewById(R.id.tv_ts_1);
        btn2 = (TextView) findViewById(R.id.tv_ts_2);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A set callback replaces the library's default content refresh entirely; the super call
        // runs only when there is none.
        if (getMarkerViewCallback() != null) {
            getMarkerViewCallback().onRefreshContent(this, e);
        } else {
            super.refreshContent(e, highlight);
        }
    }

    @Override
    public MPPointF getOffset() {

        // Example: a marker 200 px wide and 100 px tall gets (-100, -100), so its bottom centre
        // sits on the highlighted point.
        if(mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    public MarkerViewCallback getMarkerViewCallback() {
        return markerViewCallback;
    }

    public void setMarkerViewCallback(MarkerViewCallback markerViewCallback) {
        this.markerViewCallback = markerViewCallback;
    }

    public Context getMyContext() {
        return myContext;
    }

    public void setMyContext(Context myContext) {
        this.myContext = myContext;
    }

    public interface MarkerViewCallback {
        public void onRefreshContent(MyMarkerView markerView, Entry e);
    }

    protected float drawingPosX;
    protected float drawingPosY;

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // Stores the top-left corner used for drawing so onTouchEvent can map the buttons' layout
        // positions into the same coordinates as the touch.
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        this.drawingPosX = posX + offset.x;
        this.drawingPosY = posY + offset.y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                // A press held 500 ms or longer is not treated as a click but is still passed to
                // super.
                if(clickDuration < MAX_CLICK_DURATION) {

                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();


                    // Each button's top is relative to its parent, so the parent's own top is
                    // added; the left side gets no parent offset, since 0 is passed below.
                    int parentTop1 = ((View) btn1.getParent()).getTop();
                    int parentTop2 = ((View) btn2.getParent()).getTop();

                    RectF rect1 = getViewRectF(btn1, parentTop1, 0, (int)drawingPosX, (int)drawingPosY);
                    RectF rect2 = getViewRectF(btn2, parentTop2, 0, (int)drawingPosX, (int)drawingPosY);

                    // btn1 is tested first, so a point inside both rectangles reports only btn1; a
                    // point outside both reports nothing.
                    if(rect1.contains(touchX, touchY)) {
                        if(this.cb != null) {
                            this.cb.onMarkerViewClick(btn1);
                        }
                    } else if(rect2.contains(touchX, touchY)) {
                        if(this.cb != null) {
                            this.cb.onMarkerViewClick(btn2);
                        }
                    }
                }
                break;
        }
        // Returns the superclass result whether or not a button was hit.
        return super.onTouchEvent(event);
    }

    /**
     * 获取控件在父布局中的区域
     * @param v
     * @param parentTop 相对父布局top
     * @param parentLeft 相对父布局Left
     * @return
     */
    public RectF getViewRectF(View v, int parentTop, int parentLeft, int offsetX, int offsetY) {
        // Example: a view at top 10, left 5, size 60×30, with parentTop 40, parentLeft 0 and
        // offset (100, 200) gives left 105, top 250, right 165, bottom 280.
        int top = v.getTop() + parentTop + offsetY;
        int left = v.getLeft() + parentLeft + offsetX;
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return new RectF(left, top, right, bottom);
    }

    public interface MarkerViewClickCB {
        public void onMarkerViewClick(View v);
    }



}
