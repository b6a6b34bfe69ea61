/*
 * Holds a script mode flag; its true default is always replaced by the only constructor's
 * argument.
 */
package com.lorrarex.zeus.event;

public class FinishActorEvent {
    private boolean isScriptMode = true;

    public FinishActorEvent(boolean isScriptMode) {
        this.isScriptMode = isScriptMode;
    }

    public boolean isScriptMode() {
        return isScriptMode;
    }
}
