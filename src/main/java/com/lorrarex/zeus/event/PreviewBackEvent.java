/*
 * Holds an int mode set in the constructor; its values are not checked.
 */
package com.lorrarex.zeus.event;

public class PreviewBackEvent {
    private int mode;

    public PreviewBackEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
