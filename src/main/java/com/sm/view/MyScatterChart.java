/*
 * Scatter chart that paints coloured pressure bands behind its points and a detail box for one
 * selected reading on top. onDraw reads the visible x and y ranges and the content rectangle, then
 * turns band edges into pixels with getRadio and getPositionBymmHg. It fills four nested
 * rectangles and lets the library draw the data over them. It then writes band labels and, if
 * setSelectedBPRInfo was given a reading inside the visible range, a marker and text box at that
 * reading, with low pressure on x and high on y. Paints are created lazily and shared, so each use
 * reconfigures them and those settings persist.
 */
package com.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.sm.bean.BPRInfo;
import com.sm.logger.LogPrinter;
import com.sm.utils.DateUtils;
import com.sm.utils.MathUtils;

import java.util.ArrayList;

public class MyScatterChart extends ScatterChart {
    public MyScatterChart(Context context) {
        super(context);
    }

    public MyScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Visible bounds come from the library's x-range getters and the y-range helpers below, so
        // the bands follow zoom and scroll.
        float xLowest = getLowestVisibleX();
        float xHighest = getHighestVisibleX();
        float yLowest = getLowestVisibleY();
        float yHighest = getHighestVisibleY();
        RectF rectF = this.mViewPortHandler.getContentRect();

        // Pixels per axis unit; example: visible y from 40 to 220 over a 360 px tall content area
        // gives 360/180 = 2.
        float radioX = getRadio(xHighest - xLowest, rectF.right - rectF.left);
        float radioY = getRadio(yHighest - yLowest, rectF.bottom - rectF.top);

        //III级高血压
        float y = getPositionBymmHg((int) (yHighest - 200), radioY, rectF.top, rectF.bottom);
        // Each band is a rectangle from the left and bottom edges to a corner at (x, y); y counts
        // down from the top, so its value is yHighest minus the band edge, while x counts from
        // xLowest. Values are truncated to int before scaling.
        float x = getPositionBymmHg((int) (200 - xLowest), radioX, rectF.left, rectF.right);
        canvas.drawRect(rectF.left, y, x, rectF.bottom, getRectPaint(Color.parseColor("#e64d3d")));
        PointF pointLevel3 = new PointF(x, y);

        //II级高血压
        y = getPositionBymmHg((int) (yHighest - 179), radioY, rectF.top, rectF.bottom);
        // With y from 40 to 220 at 2 px per unit, edge 179 lands (220-179)*2 = 82 px below the
        // top; with x from 30 to 150 at 2 px per unit, 109 lands 158 px right of the left edge.
        x = getPositionBymmHg((int) (109 - xLowest), radioX, rectF.left, rectF.right);
        // Bands are drawn largest first, so each smaller one covers the lower-left part of the
        // previous one, leaving an L-shaped strip of each earlier colour.
        canvas.drawRect(rectF.left, y, x, rectF.bottom, getRectPaint(Color.parseColor("#fe9c39")));
        PointF pointLevel2 = new PointF(x, y);


        //I级高血压
        y = getPositionBymmHg((int) (yHighest - 159), radioY, rectF.top, rectF.bottom);
        // A corner past the right or bottom edge is clamped to it; e.g. 200 with x from 30 at 2 px
        // per unit gives 340, cut to a right edge at 240.
        x = getPositionBymmHg((int) (99 - xLowest), radioX, rectF.left, rectF.right);
        canvas.drawRect(rectF.left, y, x, rectF.bottom, getRectPaint(Color.parseColor("#fef301")));
        PointF pointLevel1 = new PointF(x, y);

        //正常
        y = getPositionBymmHg((int) (yHighest - 139), radioY, rectF.top, rectF.bottom);
        x = getPositionBymmHg((int) (89 - xLowest), radioX, rectF.left, rectF.right);
        canvas.drawRect(rectF.left, y, x, rectF.bottom, getRectPaint(Color.parseColor("#adc53b")));
        PointF pointNormal = new PointF(x, y);

        // Drawn after the bands so the data points paint over them, and before the labels and
        // selection so those stay on top.
        super.onDraw(canvas);

        // Each label sits 5 px in from the left and 35 px below its band's top edge.
        int textOffset = 5;
        int textOffsetY = 35;
        int textColor1 = Color.parseColor("#2c2c2c");
        int textColor2 = Color.parseColor("#2c2c2c");

        // Passing size 30 here resets the shared text paint, which the selection box below leaves
        // at size 25.
        canvas.drawText("III级高血压", rectF.left + textOffset, pointLevel3.y + textOffsetY,
                getTextPaint(30, textColor1));
        canvas.drawText("II级高血压", rectF.left + textOffset, pointLevel2.y + textOffsetY,
                getTextPaint(30, textColor1));
        canvas.drawText("I级高血压", rectF.left + textOffset, pointLevel1.y + textOffsetY,
                getTextPaint(30, textColor1));
        canvas.drawText("正常", rectF.left + textOffset, pointNormal.y + textOffsetY,
                getTextPaint(30, textColor1));

        // getCenterPointXYValue returns null when the reading lies outside the visible range, and
        // then nothing is drawn for it.
        if(getSelectedBPRInfo() != null) {
            PointF selectedBPR = getCenterPointXYValue(getSelectedBPRInfo().getLow(),
                    getSelectedBPRInfo().getHigh());
            if(selectedBPR != null) {
                ArrayList<String> discriStrings = getDiscriString(getSelectedBPRInfo());
                // Measuring at size 25 leaves the shared text paint at 25, so the font spacing and
                // text drawn below use that size too.
                RectF boxSize = getTextBounds(discriStrings, getTextPaint(25f));
                // Adds 20 px of padding; the text is inset 10 px, and the first baseline sits 0.8
                // line spacings below that inset.
                boxSize.right += 20;
                boxSize.bottom += 20;
                float textX = selectedBPR.x + 10;
                float textY = selectedBPR.y + 10 + getTextPaint().getFontSpacing() * 0.8f;
                RectF rectF1 = new RectF();
                // The box's top-left is the reading's pixel position, so it opens down and to the
                // right of the point; boxSize.left and top are 0 from getTextBounds.
                rectF1.left = selectedBPR.x + boxSize.left;
                rectF1.top = selectedBPR.y + boxSize.top;
                rectF1.right = rectF1.left + boxSize.width();
                rectF1.bottom = rectF1.top + boxSize.height();
                // The white circle of radius 15 goes first, so the radius-12 circle drawn over it
                // leaves a 3 px white ring.
                canvas.drawCircle(selectedBPR.x, selectedBPR.y, 15, getPointPaint(Color.WHITE, 10));
                canvas.drawCircle(selectedBPR.x, selectedBPR.y, 12, getPointPaint(Color.RED, 10));

                canvas.drawRoundRect(rectF1, 5, 5, getRectPaint(Color.parseColor("#fbfbfd")));
                // Each line steps down by one font spacing from the first baseline.
                for (int i = 0; i < discriStrings.size(); i++) {
                    canvas.drawText(discriStrings.get(i), textX, textY + getTextPaint().getFontSpacing() * i,
                            getTextPaint( Color.parseColor("#000000")));
                }
            }
        }


    }

    /**
     * Shared across draws; getRectPaint(int) and getPointPaint(int, float) overwrite colour and
     * stroke width on each use.
     */
    Paint rectPaint;
    Paint pointPaint;

    private Paint getRectPaint() {
        if(rectPaint == null) {
            rectPaint = new Paint();
        }
        return rectPaint;
    }

    private Paint getRectPaint(int color) {
        getRectPaint().setColor(color);
        return getRectPaint();
    }

    private void setRectPaint(Paint rectPaint) {
        this.rectPaint = rectPaint;
    }

    private Paint getPointPaint() {
        if(pointPaint == null) {
            pointPaint = new Paint();
        }
        return pointPaint;
    }

    private Paint getPointPaint(int color, float strokeWidth) {
        getPointPaint().setColor(color);
        getPointPaint().setStrokeWidth(strokeWidth);
        return getPointPaint();
    }

    private void setPointPaint(Paint pointPaint) {
        this.pointPaint = pointPaint;
    }


    /**
     * 通过视窗像素点获取BPR坐标点
     * @param x
     * @param y
     * @return
     */
    public PointF getXYValueByPoint(float x, float y) {
        float xLowest = getLowestVisibleX();
        float xHighest = getHighestVisibleX();
        float yLowest = getLowestVisibleY();
        float yHighest = getHighestVisibleY();


        float width = getContentRect().right - getContentRect().left;
        float height = getContentRect().bottom - getContentRect().top;

        // Axis units per pixel, the inverse of getRadio; example: x from 30 to 150 over 240 px
        // gives 0.5.
        float dx = (xHighest - xLowest) / width;
        float dy = (yHighest - yLowest) / height;

        float xx = xLowest + (x - getContentRect().left) * dx;
        // Pixel y grows downward, so the value is measured from the top: with y from 40 to 220
        // over 360 px, a point 90 px below the top gives 220 - 45 = 175. Points outside the
        // content rectangle are not clamped.
        float yy = yHighest - (y - getContentRect().top) * dy;
        return new PointF(xx, yy);
    }


    /**
     * 通过血压值获取坐标点
     * @param low
     * @param high
     * @return
     */
    public PointF getCenterPointXYValue(float low, float high) {
        float xLowest = getLowestVisibleX();
        float xHighest = getHighestVisibleX();
        float yLowest = getLowestVisibleY();
        float yHighest = getHighestVisibleY();
        // A reading outside the visible range on either axis is logged and gives null.
        if(MathUtils.between(low, xLowest, xHighest) && MathUtils.between(high, yLowest, yHighest)) {
            RectF rectF = this.mViewPortHandler.getContentRect();

            float radioX = getRadio(xHighest - xLowest, rectF.right - rectF.left);
            float radioY = getRadio(yHighest - yLowest, rectF.bottom - rectF.top);

            // Same mapping as the bands in onDraw, but the values are not truncated to int here.
            float y = getPositionBymmHg(yHighest - high, radioY, rectF.top, rectF.bottom);
            float x = getPositionBymmHg(low - xLowest, radioX, rectF.left, rectF.right);
            return new PointF(x, y);
        }
        LogPrinter.v("没在里面？？？？");
        return null;
    }


    private float getRadio(float span, float size) {
        // Pixels per unit; a zero span gives Infinity or NaN under float division rather than an
        // exception.
        return size / span;
    }

    private float getPositionBymmHg(float value, float radio, float posUp, float posDown) {
        // Only the far edge is clamped; example: posUp 0, value 41, radio 2 gives 82, kept unless
        // it passes posDown, while a negative value lands before posUp.
        return Math.min(posUp + 1f * value * radio, posDown);
    }

    private Paint getTextPaint() {
        // The first call creates the single shared text paint with antialiasing, size 30 and white
        // colour; the overloads below change size or colour on that same instance.
        if(textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(30);
            textPaint.setAntiAlias(true);
        }
        return textPaint;
    }

    private Paint getTextPaint(float textSize) {
        getTextPaint().setTextSize(textSize);
        return getTextPaint();
    }

    private Paint getTextPaint(int color) {
        getTextPaint().setColor(color);
        return getTextPaint();
    }

    private Paint getTextPaint(float textSize, int color) {
        getTextPaint(textSize).setColor(color);
        return getTextPaint();
    }

    Paint textPaint;
    Paint strokePaint;
    BPRInfo selectedBPRInfo;

    private float getLowestVisibleY() {
        // Maps the content area's bottom-left pixel to a value through the left-axis transformer,
        // then keeps it no lower than the axis minimum; getHighestVisibleY does the same from the
        // top edge, capped at the axis maximum.
        getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(mViewPortHandler.contentLeft(),
                mViewPortHandler.contentBottom(), posForGetLowestVisibleY);

        return (float) Math.max(mAxisLeft.mAxisMinimum, posForGetLowestVisibleY.y);
    }

    /**
     * Reused output holders, so the visible-range lookups allocate nothing per frame.
     */
    protected MPPointD posForGetLowestVisibleY = MPPointD.getInstance(0, 0);
    protected MPPointD posForGetHighestVisibleY = MPPointD.getInstance(0, 0);

    private float getHighestVisibleY() {
        getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(mViewPortHandler.contentLeft(),
                mViewPortHandler.contentTop(), posForGetHighestVisibleY);

        return (float) Math
                .min(mAxisLeft.mAxisMaximum, posForGetHighestVisibleY.y);
    }

    public BPRInfo getSelectedBPRInfo() {
        return selectedBPRInfo;
    }

    public void setSelectedBPRInfo(BPRInfo selectedBPRInfo) {
        this.selectedBPRInfo = selectedBPRInfo;
    }

    public ArrayList<String> getDiscriString(BPRInfo bprInfo) {
        ArrayList<String> results = new ArrayList<>();
        // Lines come in this order: the reading's date, then high/low pressure, then one line per
        // tag.
        results.add(String.format(String.format("日期：%s", DateUtils.getDateString(DateUtils.getDate(bprInfo.getDate()),
                "yy年M月d日 HH:mm"))));
        results.add(String.format("血压：%s/%s", bprInfo.getHigh(), bprInfo.getLow()));
        for (String s : bprInfo.getTags()) {
            results.add(String.format("%s", s));
        }
        return results;
    }

    /**
     * Width is the widest measured line and height is one font spacing per line; example: three
     * lines with spacing 30 give bottom 90, and an empty list gives an all-zero rectangle.
     */
    public RectF getTextBounds(ArrayList<String> strings, Paint paint) {
        RectF bounds = new RectF(0,0,0,0);
        float lineHeight = paint.getFontSpacing();
        for (String s : strings) {
            bounds.right = Math.max(bounds.right, paint.measureText(s));
            bounds.bottom += lineHeight;
        }
        return bounds;
    }

    public Paint getStrokePaint() {
        if(strokePaint == null) {
            strokePaint = new Paint();
        }
        return strokePaint;
    }

    public Paint getStrokePaint(Paint base, float width, int color) {
        // Copies every setting from base first, then forces stroke style, width and colour on the
        // shared stroke paint.
        getStrokePaint().set(base);
        getStrokePaint().setStyle(Paint.Style.STROKE);
        getStrokePaint().setStrokeWidth(width);
        getStrokePaint().setColor(color);
        return getStrokePaint();
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }
}
