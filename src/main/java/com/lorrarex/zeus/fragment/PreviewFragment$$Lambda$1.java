/*
 * Bridges MediaPlayer playback completion to PreviewFragment by passing the bound fragment and the
 * finished player to PreviewFragment.access$8400.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

final class PreviewFragment$$Lambda$1 implements MediaPlayer.OnCompletionListener {
    private final PreviewFragment fragment;

    private PreviewFragment$$Lambda$1(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    /**
     * Each call builds a new listener tied to the given fragment, which stays reachable for as
     * long as the player keeps this listener.
     */
    public static MediaPlayer.OnCompletionListener create(PreviewFragment previewFragment) {
        return new PreviewFragment$$Lambda$1(previewFragment);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PreviewFragment.access$8400(this.fragment, mediaPlayer);
    }
}
