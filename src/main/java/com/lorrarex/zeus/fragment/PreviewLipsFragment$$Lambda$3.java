/*
 * Relays MediaPlayer error events, with the what and extra codes, to onVideoError on the fragment
 * captured at creation.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

final /* synthetic */ class PreviewLipsFragment$$Lambda$3 implements MediaPlayer.OnErrorListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$3(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    public static MediaPlayer.OnErrorListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$3(previewLipsFragment);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The result of onVideoError is returned to the player unchanged, so that method decides
        // whether the error counts as handled.
        return this.fragment.onVideoError(mediaPlayer, what, extra);
    }
}
