/*
 * Wraps a single final boolean ok flag, set once when the object is built.
 */
package com.lorrarex.zeus.event;

public class CancelLoadingEvent {
    private final boolean isOk;

    public CancelLoadingEvent(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isOk() {
        return isOk;
    }
}
