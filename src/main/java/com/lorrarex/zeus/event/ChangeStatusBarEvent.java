/*
 * Holds one final int color, passed in at construction and returned unchanged by its getter.
 */
package com.lorrarex.zeus.event;

/**
 * 切换状态栏的颜色
 */

public class ChangeStatusBarEvent {
    private final int color;

    public ChangeStatusBarEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
