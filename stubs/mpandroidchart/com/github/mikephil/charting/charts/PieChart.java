// Stand-in for MPAndroidChart (not served by any registry): pie (donut) chart with slice values and labels, centre text, legend and tap-to-select.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {
    /** Slices start at 12 o'clock and run clockwise. */
    private static final float START_ANGLE = 270f;
    /** Hole radius as a share of the pie radius; values sit halfway across the ring. */
    private static final float HOLE = 0.5f, VALUE_RADIUS = 0.75f;
    private CharSequence mCenterText = "";
    private boolean mUsePercentValues;
    private final RectF mCircleBox = new RectF();
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    /** On: slice values are passed to the formatter as shares of the total (0..100). */
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }

    @Override
    protected void prepare() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        computeLegend();
        mViewPortHandler.restrainViewPort(mPad + mLegendSpace.left, mPad + mLegendSpace.top, mPad + mLegendSpace.right, mPad + mLegendSpace.bottom);
        RectF r = mViewPortHandler.getContentRect();
        float radius = Math.max(0f, Math.min(r.width(), r.height()) / 2f);
        mCircleBox.set(r.centerX() - radius, r.centerY() - radius, r.centerX() + radius, r.centerY() + radius);
    }

    private static float total(PieDataSet set) {
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getValue();
        return sum;
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet set = mData.getDataSet();
        float total = set == null ? 0 : total(set);
        if (total <= 0) return;
        float radius = mCircleBox.width() / 2f, cx = mCircleBox.centerX(), cy = mCircleBox.centerY();
        Paint p = mRenderPaint;
        p.setPathEffect(null);
        p.setStyle(Paint.Style.FILL);
        // The start angle is fixed here. The library's rotation angle can be set and turned by
        // touch.
        float angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            p.setColor(set.getColor(i));
            c.drawArc(mCircleBox, angle, sweep, true, p);
            angle += sweep;
        }
        p.setColor(Color.WHITE);
        // Only the opaque white hole is drawn here. The library also draws a translucent ring out
        // to 55% of the radius by default.
        c.drawCircle(cx, cy, radius * HOLE, p);

        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(set.getValueTextSize());
        angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * radius * VALUE_RADIUS, ty = cy + (float) Math.sin(mid) * radius * VALUE_RADIUS;
            // Values and labels are always white here. The library draws values in the data set's
            // value text colour.
            p.setColor(Color.WHITE);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
                c.drawText(set.getValueFormatter().getFormattedValue(value), tx, ty, p);
            }
            if (e.getLabel() != null && !e.getLabel().isEmpty()) c.drawText(e.getLabel(), tx, ty + p.getFontSpacing(), p);
            angle += sweep;
        }

        int width = (int) (radius * HOLE * 2f * 0.9f);
        if (mCenterText.length() > 0 && width > 0) {
            mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mCenterTextPaint.setColor(Color.BLACK);
            StaticLayout layout = StaticLayout.Builder.obtain(mCenterText, 0, mCenterText.length(), mCenterTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            int saveId = c.save();
            c.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(c);
            c.restoreToCount(saveId);
        }
    }

    /** The slice under the pixel (the hole and outside the pie select nothing); its index is the highlight's x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float total = set == null ? 0 : total(set);
        float radius = mCircleBox.width() / 2f, dx = x - mCircleBox.centerX(), dy = y - mCircleBox.centerY();
        double d = Math.hypot(dx, dy);
        if (total <= 0 || d > radius || d < radius * HOLE) return null;
        float rel = (((float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE) % 360f + 360f) % 360f;
        float acc = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            acc += set.getEntryForIndex(i).getValue() / total * 360f;
            if (rel < acc) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        PieDataSet set = mData.getDataSet();
        float total = total(set), angle = START_ANGLE;
        int index = (int) h.getX();
        for (int i = 0; i < index; i++) angle += set.getEntryForIndex(i).getValue() / total * 360f;
        double mid = Math.toRadians(angle + set.getEntryForIndex(index).getValue() / total * 180f);
        float r = mCircleBox.width() / 2f * VALUE_RADIUS;
        return new float[]{mCircleBox.centerX() + (float) Math.cos(mid) * r, mCircleBox.centerY() + (float) Math.sin(mid) * r};
    }

    /** One legend entry per slice. */
    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        if (set == null) return;
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }
}
