/*
 * Carries one final Gif reference, set at construction and returned unchanged.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.api.model.Gif;

public class ShareGifEvent {
    private final Gif gif;

    public ShareGifEvent(Gif gif) {
        this.gif = gif;
    }

    public Gif getGif() {
        return gif;
    }
}
