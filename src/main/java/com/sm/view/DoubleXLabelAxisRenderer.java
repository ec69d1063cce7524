/*
 * An MPAndroidChart X-axis renderer that draws the labels for the same tick positions twice, each
 * line through a different formatter. This lets one axis show dates from two stages, one above the
 * other.
 */
package com.sm.view;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X轴双行标签渲染器（阶段分析用）
 * 同一组刻度画两行标签：上方一行用构造时传入的格式化器（第一个阶段的日期），
 * 下方一行用 XAxis 自己的格式化器（第二个阶段的日期）。
 * 配合 XAxis.XAxisPosition.BOTH_SIDED 使用，图表才会在上下两侧都留出标签的位置。
 */
public class DoubleXLabelAxisRenderer extends XAxisRenderer {

    //上方一行标签的格式化器
    private ValueFormatter topValueFormatter;

    public DoubleXLabelAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, ValueFormatter topValueFormatter) {
        super(viewPortHandler, xAxis, trans);
        this.topValueFormatter = topValueFormatter;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // No labels are drawn for a disabled axis.
        if (!mXAxis.isEnabled()) return;
        //上方：第一个阶段
        drawLabels(c, topBaseline(), topValueFormatter);
        //下方：第二个阶段
        drawLabels(c, bottomBaseline(), mXAxis.getValueFormatter());
    }
}
