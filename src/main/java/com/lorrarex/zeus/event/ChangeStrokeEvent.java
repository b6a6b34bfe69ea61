/*
 * Carries one final StrokeStyle reference, stored as given and not copied, so the sender and the
 * reader share the same object.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.model.StrokeStyle;

public class ChangeStrokeEvent {
    private final StrokeStyle strokeStyle;

    public ChangeStrokeEvent(StrokeStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    public StrokeStyle getStrokeStyle() {
        return strokeStyle;
    }
}
