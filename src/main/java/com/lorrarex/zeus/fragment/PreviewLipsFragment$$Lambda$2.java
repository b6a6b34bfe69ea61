/*
 * Relays MediaPlayer completion events to the static PreviewLipsFragment.onVideoCompletion.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

final /* synthetic */ class PreviewLipsFragment$$Lambda$2 implements MediaPlayer.OnCompletionListener {
    private static final PreviewLipsFragment$$Lambda$2 instance = new PreviewLipsFragment$$Lambda$2();

    private PreviewLipsFragment$$Lambda$2() {
    }

    /**
     * The listener holds no fragment or player, so create returns one shared instance for every
     * player.
     */
    public static MediaPlayer.OnCompletionListener create() {
        return instance;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PreviewLipsFragment.onVideoCompletion(mediaPlayer);
    }
}
