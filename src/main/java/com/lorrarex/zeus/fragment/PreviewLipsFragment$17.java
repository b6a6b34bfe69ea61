/*
 * Completion handler that, unless a resume or music change is pending, shows the play cover and
 * the preview cover and stops the video through the fragment.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;
import android.view.View;

import com.lorrarex.zeus.manager.Logger;

class PreviewLipsFragment$17 implements MediaPlayer.OnCompletionListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$17(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The first matching branch wins: with pendingResume true it is only cleared, musicPending
        // is not checked and the covers stay as they are.
        if (this.fragment.pendingResume) {
            this.fragment.pendingResume = false;
        } else if (!this.fragment.musicPending) {
            Logger.e("VIEW_LOG", "onCompletion");
            this.fragment.playingCover.setVisibility(View.VISIBLE);
            this.fragment.cover.setVisibility(View.VISIBLE);
            this.fragment.stopVideo();
        }
    }
}
