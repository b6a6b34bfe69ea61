/*
 * A SeekBar that listens to its own events, turns each progress value into an opaque RGB colour
 * and passes it to an optional external listener, along with touch start and stop. Every size
 * change rebuilds the gradient track and sets the maximum to 1791. So the colour mapping covers
 * the full range only after the first layout has run updateGradient. With no listener set, events
 * are dropped.
 */
package com.lorrarex.zeus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar that shows a colour gradient and reports a colour for the current progress.
 * The progress range 0..1791 is split into seven segments of 256 steps each.
 */

public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onColorTrackingStart(SeekBar seekBar);

        void onColorTrackingStop(SeekBar seekBar);
    }

    private OnColorSeekBarChangeListener colorSeekBarChangeListener;

    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener onColorChangeListener) {
        this.colorSeekBarChangeListener = onColorChangeListener;
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself takes the bar's single SeekBar listener slot, so a later outside call
        // to setOnSeekBarChangeListener would replace it and stop colour reports.
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateGradient() {
        // The gradient runs from x 0 to the measured width minus the thumb's width. It has eight
        // colour stops, and the null positions array spaces them evenly. CLAMP repeats the end
        // colours past both ends.
        final Shader shader = new LinearGradient(   //gradient
                0f, 0f,
                getMeasuredWidth() - getThumb().getIntrinsicWidth(),
                0f,
                new int[]{
                        Color.WHITE, 0xFFFF2E2E, 0xFFFF3DFF, 0xFF4444FF,
                        0xFF41FFFF, 0xFF3FFF3F, 0xFFFFFF46, Color.BLACK,
                },
                null,
                Shader.TileMode.CLAMP);
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setShader(shader);
        shapeDrawable.setBounds(0, 0, 100, 5);
        setProgressDrawable(shapeDrawable);
        // The maximum is set only here, so until onSizeChanged has called this method, progress
        // uses the SeekBar's default maximum.
        setMax(1791);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Converts the progress into a colour, segment by segment, and passes it to the listener.
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (colorSeekBarChangeListener != null) {

            int r;
            int g;
            int b;

            // Each branch uses progress % 256 as its place within its segment. For example,
            // progress 100 gives r = 0, g = 0, b = 100.
            if (progress < 256) {
                r = 0;
                g = 0;
                b = progress;
            } else if (progress < 512) {
                r = 0;
                // Example: progress 300 gives 300 % 256 = 44, so g = 44 and b = 211, with green
                // rising as blue falls.
                g = progress % 256;
                b = 255 - progress % 256;
            } else if (progress < 768) {
                r = 0;
                g = 255;
                b = progress % 256;
            } else if (progress < 1024) {
                // Example: progress 900 gives 900 % 256 = 132, so r = 132 and g = b = 123.
                r = progress % 256;
                g = 255 - progress % 256;
                b = 255 - progress % 256;
            } else if (progress < 1280) {
                r = 255;
                g = 0;
                b = progress % 256;
            } else if (progress < 1536) {
                r = 255;
                g = progress % 256;
                b = 255 - progress % 256;
            } else if (progress < 1792) {
                // Example: progress 1700 gives 1700 % 256 = 164, so r = g = 255 and b = 164.
                r = 255;
                g = 255;
                b = progress % 256;
            } else {
                // Values of 1792 or more fall outside the seven segments and give black.
                r = 0;
                g = 0;
                b = 0;
            }

            // Alpha is fixed at 0xFF. fromUser is passed through unchanged, so the listener can
            // tell drags apart from progress set in code.
            colorSeekBarChangeListener.onColorChanged(seekBar, Color.argb(0xFF, r, g, b), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (colorSeekBarChangeListener != null) {
            colorSeekBarChangeListener.onColorTrackingStart(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (colorSeekBarChangeListener != null) {
            colorSeekBarChangeListener.onColorTrackingStop(seekBar);
        }
    }
}
