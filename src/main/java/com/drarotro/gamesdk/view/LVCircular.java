/*
 * A custom View that draws a 270-degree arc and, while animating, turns it a full circle each
 * second. startAnim and stopAnim drive a ValueAnimator that writes the angle onDraw uses.
 */
package com.drarotro.gamesdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: an open arc that turns while animating.
 */
public class LVCircular extends View {

    private Paint paint;
    private RectF arcBounds = new RectF();
    private float rotation = 0f;
    private ValueAnimator animator;

    public LVCircular(Context context) {
        this(context, null);
    }

    public LVCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(0xFFFF8A00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulling the radius in by the stroke width keeps the stroke inside the view: a 100 by 60
        // view gives centre 50,30, radius 30 - 6 = 24 and bounds 26,6 to 74,54.
        float radius = Math.min(cx, cy) - paint.getStrokeWidth();
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.rotate(rotation, cx, cy);
        canvas.drawArc(arcBounds, 0, 270, false, paint);
    }

    public void startAnim() {
        // Stops any running animator first, so two never update rotation at once.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the turning speed even over each 1000 ms lap.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // After a stop, the arc keeps its last angle.
            animator = null;
        }
    }
}
