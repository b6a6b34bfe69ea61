/*
 * Wraps one final boolean exit flag, fixed when the object is created.
 */
package com.lorrarex.zeus.event;

public class ExitLoadingEvent {
    private final boolean exit;

    public ExitLoadingEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
