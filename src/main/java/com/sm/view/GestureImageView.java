/*
 * An image view that displays its drawable through a Matrix and lets the user pan and zoom it.
 * resetMatrix computes baseScale, the scale that fits the whole drawable, and centers the image
 * whenever the drawable or view size changes. Touch events feed a ScaleGestureDetector for pinch
 * zoom and a GestureDetector for drag, double tap and single tap. Every change goes through
 * zoomTo, or through a translation followed by fixTranslation, which keeps the image either
 * centered or filling the view edge to edge; setImageMatrix then applies the result.
 */
package com.sm.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片控件：双指缩放、双击放大/还原、单指拖动。
 * 图片初始时居中完整显示，缩放范围为初始大小的 1 到 4 倍。
 */
public class GestureImageView extends AppCompatImageView {
    static final float MAX_SCALE = 4f;
    static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The single transform applied to the drawable; getScale reads its current scale back from it.
     */
    Matrix matrix;
    final float[] values = new float[9];
    // 完整显示时的缩放比例
    float baseScale = 1f;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by each pinch step, so the zoom accumulates over
                // the gesture around the fingers' focus point.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY give how far the finger moved since the last event in
                // the opposite direction, hence the negation so the image follows the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 已放大则还原，否则放大两倍
                zoomTo(getScale() > baseScale * 1.01f ? baseScale : baseScale * DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drag and tap detection is paused while a pinch is in progress, so the two gestures don't
        // conflict.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // 放大后拖动时，不让父控件拦截触摸事件
        if (getParent() != null) {
            // The 1.01 factor tolerates floating-point error, so a fitted image still counts as
            // not zoomed.
            getParent().requestDisallowInterceptTouchEvent(getScale() > baseScale * 1.01f);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 当前的缩放比例
     */
    public float getScale() {
        matrix.getValues(values);
        // Only MSCALE_X is read; scaling here is always uniform, so it equals the Y scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 以 (focusX, focusY) 为中心缩放到 scale，限制在 1 到 4 倍之间
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        if (getDrawable() == null) return;
        // Clamps to the range baseScale through 4 x baseScale; for example, with baseScale 0.5, a
        // request for 3 becomes 2. The factor then scales from the current value to that target.
        float target = Math.max(baseScale, Math.min(scale, baseScale * MAX_SCALE));
        float factor = target / getScale();
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * 图片居中完整显示
     */
    void resetMatrix() {
        // 父类构造时会先调用 setImageDrawable，那时还未初始化
        if (matrix == null) return;
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // Does nothing until both a drawable and a laid-out size exist; onSizeChanged calls this
        // again once the view has a size.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The fit scale is the smaller ratio. For example, a 2000 x 1000 image in a 1080 x 1920
        // view gives 0.54, and the translation centers it at a y offset of 690.
        baseScale = Math.min(w * 1f / dw, h * 1f / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((w - dw * baseScale) / 2f, (h - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * 图片小于控件时居中，大于控件时不留空白
     */
    void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        int w = getWidth();
        int h = getHeight();
        float dx = 0, dy = 0;
        // For example, in a 1000 px wide view, an 800 px image with left 50 moves by 50 to left
        // 100 and is centered. A 2000 px image with left 30 moves by -30, so no gap shows on the
        // left.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
