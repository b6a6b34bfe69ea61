/*
 * Chooses how the cover frame is taken from the clip that concatToDuration produced. With no open
 * id it uses captureFrame with PreviewLipsFragment$7$1$1; otherwise it uses extractFrame at 0.0
 * with PreviewLipsFragment$7$1$2, which builds the cover from the layout.
 */
package com.lorrarex.zeus.fragment;

import android.text.TextUtils;

import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;

class PreviewLipsFragment$7$1 implements FFmpegUtils.ConcatMediaCallback {
    final PreviewLipsFragment$7 parent;
    /**
     * The media PreviewLipsFragment$7 received, kept for the audio merge at the end.
     */
    final String path;

    PreviewLipsFragment$7$1(PreviewLipsFragment$7 parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onConcatSuccess(String tempAudioPath) {
        if (TextUtils.isEmpty(Config.getOpenId())) {
            FFmpegUtils.captureFrame(this.parent.fragment.getActivity(), tempAudioPath, 0.0, new PreviewLipsFragment$7$1$1(this, tempAudioPath));
        } else {
            FFmpegUtils.extractFrame(tempAudioPath, 0.0, new PreviewLipsFragment$7$1$2(this, tempAudioPath));
        }
    }

    @Override
    public void onConcatFailure(Throwable throwable) {
        this.parent.fragment.onMergeFailed();
    }
}
