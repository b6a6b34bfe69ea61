/*
 * Relays MediaPlayer info events to the static PreviewLipsFragment.onVideoInfo. It keeps no state,
 * so one shared instance serves every player it is attached to.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

final /* synthetic */ class PreviewLipsFragment$$Lambda$1 implements MediaPlayer.OnInfoListener {
    private static final PreviewLipsFragment$$Lambda$1 instance = new PreviewLipsFragment$$Lambda$1();

    private PreviewLipsFragment$$Lambda$1() {
    }

    public static MediaPlayer.OnInfoListener create() {
        return instance;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // The boolean from onVideoInfo is returned unchanged, so that method decides whether the
        // event counts as handled.
        return PreviewLipsFragment.onVideoInfo(mediaPlayer, what, extra);
    }
}
