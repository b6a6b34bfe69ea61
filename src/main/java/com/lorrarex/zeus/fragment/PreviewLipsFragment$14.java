/*
 * Completion listener with an empty body, so the player finishing triggers no action from this
 * listener.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

class PreviewLipsFragment$14 implements MediaPlayer.OnCompletionListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$14(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
