/*
 * Pairs a Gif with an int position, both fixed at construction since no setters exist; the
 * position is not range checked.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.api.model.Gif;

public class ShowShareGifEvent {
    private Gif gif;
    private int position;

    public ShowShareGifEvent(Gif gif, int position) {
        this.gif = gif;
        this.position = position;
    }

    public Gif getGif() {
        return gif;
    }

    public int getPosition() {
        return position;
    }
}
