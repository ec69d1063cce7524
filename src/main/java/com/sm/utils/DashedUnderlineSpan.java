/*
 * A ReplacementSpan that draws its text unchanged and adds a dashed line below it. getSize keeps
 * the line metrics and reports the text width, and draw paints the text followed by the dashes.
 */
package com.sm.utils;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 在文字下方画一条虚线下划线。dash 为每段虚线（及间隔）的长度，stroke 为线宽，单位都是像素。
 */
public class DashedUnderlineSpan extends ReplacementSpan {
    private final int color;
    private final float dash;
    private final float stroke;

    public DashedUnderlineSpan(int color, float dash, float stroke) {
        this.color = color;
        this.dash = dash;
        this.stroke = stroke;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copying the paint's own font metrics keeps the line height the same as unspanned text.
        if (fm != null) paint.getFontMetricsInt(fm);
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A ReplacementSpan replaces normal drawing, so the span must draw the text itself or it
        // would vanish.
        canvas.drawText(text, start, end, x, y, paint);
        // A new Paint is created on every draw, so the text paint passed in is never changed.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(stroke);
        // Dash and gap are equal, starting with a dash at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        // 画在基线与 descent 之间，不与下一行文字重叠
        float lineY = y + paint.descent() / 2 + stroke / 2;
        // The line spans the unrounded text width. Its height comes from the line above, y +
        // descent/2 + stroke/2. For example, with baseline 100, descent 8 and stroke 2, the line
        // sits at 100 + 4 + 1 = 105.
        canvas.drawLine(x, lineY, x + paint.measureText(text, start, end), lineY, linePaint);
    }
}
