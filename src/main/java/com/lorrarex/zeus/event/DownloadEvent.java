/*
 * Carries a download request in one of two shapes: a music object with its list position, or only
 * a music key.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.api.model.LipsMusic;

public class DownloadEvent {
    private LipsMusic lipsMusic;
    private String musicKey;
    private int pos;

    public DownloadEvent(LipsMusic lipsMusic, int pos) {
        this.lipsMusic = lipsMusic;
        this.pos = pos;
    }

    /**
     * Built this way, lipsMusic stays null and pos stays 0, so readers must check which field is
     * set.
     */
    public DownloadEvent(String musicKey) {
        this.musicKey = musicKey;
    }

    public LipsMusic getLipsMusic() {
        return lipsMusic;
    }

    public String getMusicKey() {
        return musicKey;
    }

    public int getPos() {
        return pos;
    }
}
