/*
 * Prepared listener that starts the player held in the fragment's recordPlayer field, not the mp
 * argument, once preparation completes.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

class PreviewLipsFragment$15 implements MediaPlayer.OnPreparedListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$15(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.fragment.recordPlayer.start();
    }
}
