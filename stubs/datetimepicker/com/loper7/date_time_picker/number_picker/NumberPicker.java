// Stand-in for the loper7 DateTimePicker library (not served by any registry): a wheel column showing the value above, the selected value and the value below; drag or tap to step.
package com.loper7.date_time_picker.number_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NumberPicker extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private int minValue, maxValue, value;
    private float textSize, selectedTextSize;
    private String label;
    private boolean wrap = true;
    private OnValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY, dragOffset;
    private boolean dragged;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = sp(15);
        selectedTextSize = sp(20);
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) value = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) value = maxValue;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    /** Sets the value (clamped to the range) without calling the listener. */
    public void setValue(int v) {
        value = Math.max(minValue, Math.min(maxValue, v));
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrap = wrap;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        requestLayout();
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private int step(int v, int by) {
        int n = maxValue - minValue + 1;
        if (wrap && n > 0) return minValue + (((v - minValue + by) % n) + n) % n;
        return Math.max(minValue, Math.min(maxValue, v + by));
    }

    /** Moves the selection by the given number of rows and reports the change. */
    public void scrollBy(int rows) {
        int old = value;
        value = step(value, rows);
        invalidate();
        if (old != value && listener != null) listener.onValueChange(this, old, value);
    }

    private float rowHeight() {
        return selectedTextSize * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(selectedTextSize);
        int w = (int) (paint.measureText("0000" + (label == null ? "" : label)) + selectedTextSize);
        int h = (int) (rowHeight() * 3);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private String text(int v) {
        return v < 10 && v >= 0 ? "0" + v : String.valueOf(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f + dragOffset, row = rowHeight();
        for (int i = -2; i <= 2; i++) {
            int v = step(value, i);
            if (!wrap && value + i != v) continue;
            boolean selected = i == 0;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? 0xFF333333 : 0xFFAAAAAA);
            String s = text(v) + (selected && label != null ? label : "");
            float y = cy + i * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(s, cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled()) return false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragOffset = 0;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = e.getY() - downY;
                if (Math.abs(dragOffset) > rowHeight() / 4) dragged = true;
                // Dragging moves whole rows at once and stops when the finger lifts, with no fling
                // or settling scroll as the library's wheel has.
                int rows = (int) (dragOffset / rowHeight());
                if (rows != 0) {
                    downY += rows * rowHeight();
                    dragOffset = e.getY() - downY;
                    scrollBy(-rows);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    float y = e.getY();
                    if (y < getHeight() / 3f) scrollBy(-1);
                    else if (y > getHeight() * 2 / 3f) scrollBy(1);
                    else performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(e);
    }
}
