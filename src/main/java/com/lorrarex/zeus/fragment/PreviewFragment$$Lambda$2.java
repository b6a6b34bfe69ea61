/*
 * Routes MediaPlayer error reports to the bound fragment's onPlayerError, together with the player
 * and its two error codes i and i2.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

final class PreviewFragment$$Lambda$2 implements MediaPlayer.OnErrorListener {
    private final PreviewFragment fragment;

    private PreviewFragment$$Lambda$2(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    public static MediaPlayer.OnErrorListener create(PreviewFragment previewFragment) {
        return new PreviewFragment$$Lambda$2(previewFragment);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // The fragment's boolean goes straight back to MediaPlayer; under the Android contract,
        // false makes the player go on to call its completion listener.
        return this.fragment.onPlayerError(mediaPlayer, i, i2);
    }
}
