/*
 * Draws a scanner viewfinder: a translucent mask over everything outside a centred square frame,
 * L-shaped marks at the frame's four corners, and a horizontal line that sweeps up and down inside
 * the frame. onSizeChanged computes the frame and restarts a ValueAnimator. Each animator update
 * moves scanLineY and invalidates the view, so onDraw repaints the line at its new height. The
 * frame is null until the first size change, so drawing and the sweep both wait for layout, and
 * detaching from the window stops the sweep.
 */
package com.sm.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScanView extends View {
    private Paint maskPaint;         // 遮罩画笔
    private Paint borderPaint;      // 四个边框画笔
    private Paint scanLinePaint;    // 扫描线画笔

    /**
     * This is ARGB with alpha 0x99, so the mask darkens the area outside the frame but still lets
     * it show through.
     */
    private int maskColor = 0x99000000;
    private int borderColor = Color.parseColor("#35fd5c");
    private float cornerLength = 60f;   // 四个边框直角长度
    private float cornerWidth = 6f;    // 四个边框直角线的宽度
    private float scanLineWidth = 4f;  // 扫描线宽度
    private int animDuration = 3000;

    private RectF frameRect;             // 定义一个正方形显示区域
    private float scanLineY;             // 记录扫描线当前位置
    private ValueAnimator animator;

    private Path cornerPath;

    public ScanView(Context context) {
        super(context);
        init();
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scanLineY = 0f;

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(cornerWidth);

        scanLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanLinePaint.setColor(borderColor);
        scanLinePaint.setStrokeWidth(scanLineWidth);

        cornerPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 1080 and h 1920 give size 1080, left 0 and top 420, so the frame is (0, 420,
        // 1080, 1500).
        int size = (int) (Math.min(w, h) * 1f); // 边长取宽高中的较小者，居中显示
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        frameRect = new RectF(left, top, left + size, top + size);
        scanLineY = frameRect.top;
        // A running animator is rebuilt, so the sweep follows the new frame.
        restartAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (frameRect == null)
            return;

        // 1. 绘制四周展示区域的遮罩
        Path path = new Path();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(frameRect, Path.Direction.CCW);
        // With EVEN_ODD, points inside the frame lie in both rectangles and stay unfilled, so only
        // the surround is masked.
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, maskPaint);

        // 2. 绘制四角直线
        drawCorners(canvas);

        // 3. 绘制当前扫描线
        canvas.drawLine(frameRect.left, scanLineY,
                frameRect.right, scanLineY, scanLinePaint);
    }

    private void drawCorners(Canvas canvas) {
        float left = frameRect.left;
        float top = frameRect.top;
        float right = frameRect.right;
        float bottom = frameRect.bottom;
        float len = cornerLength;

        // The shared path is reused on each draw, so it must be cleared before the four corners
        // are added again.
        cornerPath.reset();

        // Top Left
        cornerPath.moveTo(left, top + len);
        // Each corner is one open subpath of two legs, each cornerLength long, meeting at the
        // frame's corner. Each moveTo starts a new subpath, so the four corners are not joined to
        // each other.
        cornerPath.lineTo(left, top);
        cornerPath.lineTo(left + len, top);

        // Top Right
        cornerPath.moveTo(right - len, top);
        cornerPath.lineTo(right, top);
        cornerPath.lineTo(right, top + len);

        // Bottom Left
        cornerPath.moveTo(left, bottom - len);
        cornerPath.lineTo(left, bottom);
        cornerPath.lineTo(left + len, bottom);

        // Bottom Right
        cornerPath.moveTo(right - len, bottom);
        cornerPath.lineTo(right, bottom);
        cornerPath.lineTo(right, bottom - len);

        canvas.drawPath(cornerPath, borderPaint);
    }

    private void startAnimation() {
        // This returns early while a sweep runs, so restartAnimation must stop the sweep first for
        // new frame bounds to take effect.
        if (animator != null && animator.isRunning())
            return;

        // Each leg runs from top to bottom over animDuration ms. REVERSE with INFINITE repeats
        // brings the line back up, so a full down-and-up cycle takes 6000 ms.
        animator = ValueAnimator.ofFloat(frameRect.top, frameRect.bottom)
                .setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            // Invalidating on every update makes onDraw redraw the line at the new scanLineY.
            scanLineY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    public void restartAnimation() {
        stopAnimation();
        // Before the first layout there is no frame yet; onSizeChanged starts the sweep then.
        if (frameRect == null)
            return;
        scanLineY = frameRect.top;
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
