/*
 * Clips everything the view draws to a rounded rectangle. The path is rebuilt whenever the size
 * changes, and draw() applies it around all of the ImageView's drawing, background included. The
 * corner radius is fixed when the view is built, from the display density.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image and background are clipped to a rectangle with rounded corners (8 dp).
 */
public class SelectableRoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 8 dp to pixels: at density 3 this is 24 px, used as both the x and the y
        // radius.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is in the view's own coordinates, from 0,0 to the new width and height.
        bounds.set(0, 0, w, h);
        // reset drops the rectangle of the previous size; without it the path would hold both
        // shapes.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw() rather than onDraw() rounds the background too.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip, so the parent's later drawing is not
        // clipped.
        canvas.restoreToCount(save);
    }
}
