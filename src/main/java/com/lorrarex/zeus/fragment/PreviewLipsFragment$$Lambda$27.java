/*
 * Relays the MediaPlayer prepared event to onVideoPrepared on the fragment captured at creation.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

final /* synthetic */ class PreviewLipsFragment$$Lambda$27 implements MediaPlayer.OnPreparedListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$27(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * A new listener is built on each call because each one keeps a reference to its fragment.
     */
    public static MediaPlayer.OnPreparedListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$27(previewLipsFragment);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.fragment.onVideoPrepared(mediaPlayer);
    }
}
