/*
 * Paints a gradient across the padded area and turns touches into colours. onSizeChanged fixes the
 * bar and its shader, both of which onDraw uses. onTouchEvent clamps the finger's x and passes it
 * to colorAt, which works out the same blend by arithmetic instead of reading pixels. The listener
 * is called on down, on every move and on up.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour bar, the same eight colours as ColorPickerSeekBar spread evenly from left to
 * right. Touching or dragging along it reports the colour under the finger and the finger's x,
 * kept within the bar.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(ColorPickerView view, int color, int x);
    }

    /**
     * Eight colours make seven equal segments along the bar.
     */
    private static final int[] COLORS = {Color.WHITE, 0xFFFF2E2E, 0xFFFF3DFF, 0xFF4444FF,
            0xFF41FFFF, 0xFF3FFF3F, 0xFFFFFF46, Color.BLACK};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar fills the view inside its padding.
        bar.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // Null positions spread the colours evenly between bar.left and bar.right.
        paint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives the bar round ends.
        float radius = bar.height() / 2;
        canvas.drawRoundRect(bar, radius, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched colour is picked at once
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // x is clamped to the view's width, not to the bar. colorAt subtracts bar.left and
                // clamps again, so touches in the padding give an end colour.
                int x = (int) Math.max(0, Math.min(getWidth() - 1, event.getX()));
                if (listener != null) {
                    listener.onColorChanged(this, colorAt(x), x);
                }
                return true;
            default:
                // Other actions are consumed as well, so the gesture stays with this view.
                return true;
        }
    }

    /**
     * Blends the two colours either side of x; e.g. halfway between white and red gives #FF9696.
     */
    private int colorAt(int x) {
        float width = bar.width();
        // A bar with no width always maps to the first colour.
        float position = width <= 0 ? 0 : (x - bar.left) / width;
        // For example, with the bar from 0 to 700 and x = 350: 0.5 times 7 gives 3.5, so index 3,
        // fraction 0.5, halfway between COLORS[3] and COLORS[4].
        position = Math.max(0, Math.min(1, position)) * (COLORS.length - 1);
        // At the right end, position is exactly 7. Capping the index at 6 keeps index + 1 inside
        // the array, with fraction 1.
        int index = Math.min((int) position, COLORS.length - 2);
        float fraction = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        // Alpha is always 255. The casts truncate each channel.
        return Color.argb(255,
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
