/*
 * Pairs a video object with its integer position, both set at construction.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.api.model.LipsVideoPojo;

public class DownloadVideoEvent {

    private LipsVideoPojo lipsMusic;
    /**
     * The position comes straight from the sender; no range check is done here.
     */
    private int pos;

    public DownloadVideoEvent(LipsVideoPojo lipsMusic, int pos) {
        this.lipsMusic = lipsMusic;
        this.pos = pos;
    }

    public LipsVideoPojo getLipsMusic() {
        return lipsMusic;
    }

    public int getPos() {
        return pos;
    }
}
