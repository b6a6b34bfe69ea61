/*
 * Wraps one final boolean ok flag, fixed when the object is built.
 */
package com.lorrarex.zeus.event;

public class RemoveFragmentEvent {
    private final boolean isOk;

    public RemoveFragmentEvent(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isOk() {
        return isOk;
    }
}
