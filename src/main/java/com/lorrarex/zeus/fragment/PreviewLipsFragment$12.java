/*
 * Prepared listener that starts the player held in the fragment's bgmPlayer field, not the mp
 * argument, once preparation completes.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

class PreviewLipsFragment$12 implements MediaPlayer.OnPreparedListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$12(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.fragment.bgmPlayer.start();
    }
}
