/*
 * Wraps a play flag set once in the constructor; no setter exists.
 */
package com.lorrarex.zeus.event;

public class PlayVideoEvent {

    private boolean play;

    public PlayVideoEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
