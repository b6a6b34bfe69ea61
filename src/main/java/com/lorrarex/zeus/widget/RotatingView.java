/*
 * Holds a matrix, a paint that filters bitmaps, and a start time; it is built from XML attributes
 * only.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class RotatingView extends View {

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * elapsedRealtime modulo 30000, so startTime lies in 0..29999 ms.
     */
    private long startTime = SystemClock.elapsedRealtime() % 30000;

    public RotatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
