/*
 * Draws an ImageView's picture inside a circle with a wave of water over it. Two values drive each
 * frame: waveShift, the horizontal phase advanced by an animator that exists only while the view
 * is attached, and drawnLevel, eased towards progress on every draw. setProgress only stores the
 * target and asks for a redraw; onDraw does the easing, snaps to the target when close, and builds
 * the wave path again each frame. circlePath is rebuilt in onSizeChanged and used as the clip.
 */
package com.lorrarex.zeus.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Round image that fills with a moving wave up to a progress level (0 to 100): the image is
 * clipped to a circle, the wave is drawn over it from the bottom up to the level, and a ring
 * outlines the circle. The wave rises or falls smoothly towards a new level.
 */
public class CircularFillableLoaders extends ImageView {

    public static final int MAX_PROGRESS = 100;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    /**
     * Target level as a whole number from 0 to MAX_PROGRESS; drawnLevel moves towards it.
     */
    private int progress;
    /**
     * Level being drawn, 0 to 1, moving towards progress / MAX_PROGRESS.
     */
    private float drawnLevel;
    /**
     * Wave phase in radians, 0 to 2 pi, written by waveAnimator and added to every sample's angle.
     */
    private float waveShift;
    /**
     * Non-null only between attach and detach.
     */
    private ValueAnimator waveAnimator;

    public CircularFillableLoaders(Context context) {
        this(context, null);
    }

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularFillableLoaders(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wavePaint.setColor(0xB3FF4F6E);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Sets the level to fill to, clamped to 0..100.
     */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circlePath.reset();
        // The clip is the largest circle centred in the view, matching the radius onDraw uses.
        circlePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One wave length passes every 1.5 s while the view is on screen.
        waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        waveAnimator.setDuration(1500);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            waveShift = (Float) animation.getAnimatedValue();
            invalidate();
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator created in onAttachedToWindow is stopped so it no longer invalidates a
        // detached view.
        waveAnimator.cancel();
        waveAnimator = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        // Each frame covers a fifth of the remaining distance to the target level.
        float target = progress / (float) MAX_PROGRESS;
        // For example, going from 0 to a target of 0.5 gives 0.1, then 0.18, then 0.244, and so
        // on.
        drawnLevel += (target - drawnLevel) * 0.2f;
        // Snapping stops the easing from creeping forever in ever smaller steps.
        if (Math.abs(target - drawnLevel) < 0.001f) {
            drawnLevel = target;
        } else if (waveAnimator == null) {
            invalidate();
        }

        canvas.save();
        canvas.clipPath(circlePath);
        // The image is drawn inside the circular clip, with the wave over it.
        super.onDraw(canvas);
        if (drawnLevel > 0) {
            // top is the circle's lowest y; waterY rises from it. For example, with h = 200 and r
            // = 100, level 0.25 gives top 200 and waterY 150.
            float top = height / 2f + radius;
            float waterY = top - drawnLevel * 2 * radius;
            // The wave flattens near empty and full so it never shows outside the circle's ends.
            float amplitude = radius * 0.08f * (float) Math.sin(Math.PI * drawnLevel);
            wavePath.reset();
            // The path starts at the bottom-left corner, follows the wave across, and closes along
            // the bottom edge, filling everything under the water line.
            wavePath.moveTo(0, height);
            // Samples are taken every 4 px, and exactly one sine period spans the width.
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * x / width + waveShift;
                wavePath.lineTo(x, waterY + amplitude * (float) Math.sin(angle));
            }
            wavePath.lineTo(width, height);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }
        canvas.restore();
        // The ring is drawn after restore, so it is not clipped. It is inset by half its stroke so
        // the whole ring lies inside the view.
        canvas.drawCircle(width / 2f, height / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
