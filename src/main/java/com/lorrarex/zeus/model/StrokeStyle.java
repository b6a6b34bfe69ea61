/*
 * Immutable stroke settings: an on flag, alpha, color, width and opacity, each fixed by the
 * constructor and only read back through getters, with no range checks.
 */
package com.lorrarex.zeus.model;

public class StrokeStyle {

    private boolean enabled;
    private int alpha;
    private int color;
    private int width;
    private int opacity;

    public StrokeStyle(boolean enabled, int alpha, int color, int width, int opacity) {
        this.enabled = enabled;
        this.alpha = alpha;
        this.color = color;
        this.width = width;
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getWidth() {
        return width;
    }
}
