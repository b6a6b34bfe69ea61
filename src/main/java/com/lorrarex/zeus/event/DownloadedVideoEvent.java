/*
 * Holds one final LipsVideoPojo reference set at construction; the field cannot be reassigned,
 * though the referenced object may still change.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.api.model.LipsVideoPojo;

public class DownloadedVideoEvent {
    private final LipsVideoPojo lipsVideoPojo;

    public DownloadedVideoEvent(LipsVideoPojo lipsVideoPojo) {
        this.lipsVideoPojo = lipsVideoPojo;
    }

    public LipsVideoPojo getLipsVideoPojo() {
        return lipsVideoPojo;
    }
}
