/*
 * Wraps one final boolean exit flag, set at construction time.
 */
package com.lorrarex.zeus.event;

public class ExitAppEvent {
    private final boolean exit;

    public ExitAppEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
