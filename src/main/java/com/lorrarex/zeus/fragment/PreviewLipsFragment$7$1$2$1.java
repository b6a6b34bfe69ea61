/*
 * Carries the clip path, the media to merge later and the share options from the snapshot step to
 * the concat step.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.FFmpegUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the cover clip built from the snapshot and appends it after the clip, as its ending
 * (PreviewLipsFragment$7$1$1 joins its captured cover the same way).
 */
class PreviewLipsFragment$7$1$2$1 implements Callback<String> {
    final PreviewLipsFragment$7$1$2 parent;
    /**
     * The media PreviewLipsFragment$7 received, passed on later as the first input of
     * mergeAudioVideo.
     */
    final String outputPath;
    final String path;
    final boolean merge;
    final ShareType shareType;

    /**
     * Argument order differs from field order: path comes before outputPath, which is how
     * makeCoverAndConcat passes them.
     */
    PreviewLipsFragment$7$1$2$1(PreviewLipsFragment$7$1$2 parent, String path, String outputPath, boolean merge, ShareType shareType) {
        this.parent = parent;
        this.path = path;
        this.outputPath = outputPath;
        this.merge = merge;
        this.shareType = shareType;
    }

    @Override
    public void onSuccess(String tempAudioPath) {
        // List order is play order, so [path, cover clip] puts the cover last. The joined file is
        // written under the guichu temp directory.
        List<String> items = new ArrayList<>();
        items.add(this.path);
        items.add(tempAudioPath);
        FFmpegUtils.concatVideos(items, DirManager.getGuichuTempDir(), new PreviewLipsFragment$7$1$2$1$1(this));
    }

    @Override
    public void onError(String tempAudioPath) {
        this.parent.parent.parent.fragment.onMergeFailed();
    }
}
