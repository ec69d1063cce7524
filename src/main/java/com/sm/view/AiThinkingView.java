/*
 * Draws three gray dots that bob up and down in a repeating wave as a waiting indicator. An
 * infinite ValueAnimator, started at construction, sweeps progress from 0 to 1 every 1200 ms and
 * invalidates the view on each frame. onDraw turns progress into a sine offset for each dot. The
 * animator is cancelled on detach and restarted on reattach, so the view only redraws while it is
 * in a window, after its first attach.
 */
package com.sm.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AiThinkingView extends View {

    private float progress = 0f; // Acts as a timer for the wave motion
    private Paint paint;
    private ValueAnimator animator;

    public AiThinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        startAnimation();
    }

    private void startAnimation() {
        // Animate the timer value from 0 to 1, which will be used to drive the wave
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200); // The duration of one "wave cycle"
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator()); // Use a linear interpolator to keep the wave motion consistent
        animator.addUpdateListener(animation -> {
            // Update the progress based on the animation value
            // This will make the dots move up and down smoothly
            progress = (float) animation.getAnimatedValue();
            invalidate(); // Redraw the view
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again (e.g. a recycled chat row) waves again
        if (!animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator, which would otherwise keep the view and its screen alive
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Both the radius and the wave height are a tenth of the smaller side. For example, a
        // 200x60 view gives a radius of 6, and each dot centre moves up to 6 px above and below
        // the middle line.
        float dotRadius = Math.min(width, height) / 10f;
        float amplitude = dotRadius; // The maximum height the dots will move up and down

        // Loop to draw the three dots
        for (int i = 0; i < 3; i++) {
            // Calculate the vertical offset for the Y-coordinate
            // The offset uses a sine wave to create the up and down motion
            // The phase shift (progress + i * 0.3f) makes the dots move at different times
            float yOffset = amplitude * (float) Math.sin(2 * Math.PI * (progress + i * 0.3f));

            // Dividing the width into quarters places the dots at 1/4, 2/4 and 3/4 of it; in a 200
            // px view that is x = 50, 100 and 150.
            float cx = width / 4f * (i + 1); // Calculate the X-coordinate to space the dots evenly
            float cy = height / 2f + yOffset; // The Y-coordinate with the sinusoidal offset

            canvas.drawCircle(cx, cy, dotRadius, paint);
        }
    }
}
