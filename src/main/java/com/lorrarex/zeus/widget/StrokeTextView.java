/*
 * Draws text twice. setStrokeStyle turns a StrokeStyle into three fields and a shader on the text
 * paint. onDraw then renders the layout with a stroke paint at the same place TextView puts its
 * text, and lets TextView draw the fill over it. The shader is taken off the paint for the outline
 * and put back afterwards, so any gradient colours only the fill.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.model.StrokeStyle;

/**
 * TextView that can draw an outline around its text, as a StrokeStyle describes: when the style
 * is enabled, the text is first drawn as a stroke of the style's colour and width (getColor,
 * getOpacity) and then filled as usual on top. The style's getWidth is the fill colour. The
 * colorful style also paints the fill with a vertical rainbow gradient.
 */
public class StrokeTextView extends TextView {

    /**
     * Six gradient colours spread evenly along the gradient, because the positions array passed
     * with them is null.
     */
    private static final int[] RAINBOW = {0xFFFF2E2E, 0xFFFFFF46, 0xFF3FFF3F, 0xFF41FFFF,
            0xFF4444FF, 0xFFFF3DFF};

    /**
     * Set only by setStrokeStyle and false until then, so until a style is given the view draws
     * like a plain TextView.
     */
    private boolean strokeEnabled;
    private int strokeColor;
    private float strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the outline, the fill colour and, for the colorful style, the gradient. Colour
     * fields hold colour resource ids; 0 leaves that colour as it is.
     */
    public void setStrokeStyle(StrokeStyle style) {
        // A style whose opacity is zero or negative draws no outline even when enabled, because
        // that value becomes the stroke width.
        strokeEnabled = style.isEnabled() && style.getOpacity() > 0;
        if (style.getColor() != 0) {
            strokeColor = getResources().getColor(style.getColor());
        }
        // The opacity value is used as the stroke width in pixels. A value of 4 gives a 4 px line
        // centred on the glyph edges, and the fill drawn on top covers the inner half, so about 2
        // px shows.
        strokeWidth = style.getOpacity();
        if (style.getWidth() != 0) {
            setTextColor(getResources().getColor(style.getWidth()));
        }
        // The gradient's height is the text size at the moment the style is set; with 48 px text
        // the six bands cover 48 px before they mirror.
        if (style.getAlpha() == R.string.colorful_style) {
            // MIRROR repeats the bands, so every line of text gets the whole rainbow.
            getPaint().setShader(new LinearGradient(0, 0, 0, getTextSize(), RAINBOW, null,
                    Shader.TileMode.MIRROR));
        } else {
            // Any other style removes a gradient left on the shared paint by an earlier colorful
            // style.
            getPaint().setShader(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // There is no layout before the first measure, and empty text has nothing to outline.
        if (strokeEnabled && layout != null && getText().length() > 0) {
            TextPaint paint = getPaint();
            // The shader is kept so the outline can be drawn in one plain colour and the gradient
            // put back for the fill.
            Shader shader = paint.getShader();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // Round joins keep sharp glyph corners from growing long spikes at wide stroke widths.
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // Same origin as TextView uses for its text, so the outline sits under the glyphs.
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            // The layout draws with the view's shared TextPaint, which is why that paint's style,
            // width and colour are switched first.
            layout.draw(canvas);
            canvas.restore();
            // The stroke width stays on the paint, but it has no effect once the style is FILL.
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
        }
        // TextView sets the fill colour back from the text colour before drawing.
        super.onDraw(canvas);
    }

    /**
     * The offset TextView gives text that is shorter than the view under centre or bottom gravity.
     */
    private int verticalOffset(Layout layout) {
        // Only the vertical bits of the gravity matter here.
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (gravity == Gravity.TOP || textHeight >= boxHeight) {
            return 0;
        }
        // With a 100 px box and 40 px of text, bottom gravity gives 60 and any other gravity gives
        // (100-40)>>1 = 30. Text as tall as the box or taller is not shifted.
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) >> 1;
    }
}
