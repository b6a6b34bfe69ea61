/*
 * Links the video concat to the audio merge. After the cover clip has been joined to the clip, the
 * stored outputPath is merged onto the joined video and the result goes to
 * PreviewLipsFragment$7$1$2$1$1$1.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.FFmpegUtils;

class PreviewLipsFragment$7$1$2$1$1 implements FFmpegUtils.ConcatMediaCallback {
    final PreviewLipsFragment$7$1$2$1 parent;

    PreviewLipsFragment$7$1$2$1$1(PreviewLipsFragment$7$1$2$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onConcatSuccess(String path) {
        FFmpegUtils.mergeAudioVideo(parent.parent.parent.parent.fragment.getActivity(), parent.outputPath, path, new PreviewLipsFragment$7$1$2$1$1$1(this));
    }

    @Override
    public void onConcatFailure(Throwable e) {
        parent.parent.parent.parent.fragment.onMergeFailed();
    }
}
