/*
 * Starts the merge chain once a media file is ready. It measures the file's length, then asks
 * FFmpegUtils to concat the current item's ts file against that length and the item's own
 * duration. The file path is handed on to PreviewLipsFragment$7$1, and merge and shareType are
 * read back at the last step.
 */
package com.lorrarex.zeus.fragment;

import android.media.MediaPlayer;
import android.net.Uri;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.FFmpegUtils;

class PreviewLipsFragment$7 implements Callback<String> {
    final PreviewLipsFragment fragment;
    final boolean merge;
    final ShareType shareType;

    PreviewLipsFragment$7(PreviewLipsFragment fragment, boolean merge, ShareType shareType) {
        this.fragment = fragment;
        this.merge = merge;
        this.shareType = shareType;
    }

    @Override
    public void onSuccess(String path) {
        // MediaPlayer.create returns null when the file cannot be opened, which ends the chain
        // through onMergeFailed.
        MediaPlayer player = MediaPlayer.create(ZeusApplication.getContext(), Uri.parse(path));
        if (player == null) {
            this.fragment.onMergeFailed();
            return;
        }
        int duration = player.getDuration();
        // The player is only needed for getDuration, in milliseconds, so it is released right
        // away.
        player.release();
        FFmpegUtils.concatToDuration(this.fragment.currentPojo.getTsPath(), duration, this.fragment.currentPojo.getDuration(), new PreviewLipsFragment$7$1(this, path));
    }

    @Override
    public void onError(String path) {
        this.fragment.onMergeFailed();
    }
}
