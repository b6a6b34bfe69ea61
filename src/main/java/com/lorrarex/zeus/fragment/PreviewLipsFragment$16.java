/*
 * Error listener that returns false for every error; by MediaPlayer's contract that marks the
 * error unhandled, so the completion listener is called next.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;

class PreviewLipsFragment$16 implements MediaPlayer.OnErrorListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$16(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
