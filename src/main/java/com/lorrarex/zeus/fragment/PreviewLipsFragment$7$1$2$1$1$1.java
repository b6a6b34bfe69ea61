/*
 * Final step of the merge-and-share chain. It takes the video with the audio merged in and removes
 * the intermediate media file. It then records on the fragment what was merged, and either shares
 * the file directly or clears the upload overlay and shares it. Every fragment field is reached
 * through five parent links back to the PreviewLipsFragment$7 that started the chain. Any failure
 * goes to onMergeFailed.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;

import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.FileUtils;

import de.greenrobot.event.EventBus;

class PreviewLipsFragment$7$1$2$1$1$1 implements Callback<String> {
    final PreviewLipsFragment$7$1$2$1$1 parent;

    PreviewLipsFragment$7$1$2$1$1$1(PreviewLipsFragment$7$1$2$1$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String path) {
        // The file that fed the audio merge is deleted unless it is the fragment's own recorded
        // audio, which is kept.
        if (!parent.parent.outputPath.equals(parent.parent.parent.parent.parent.fragment.recordAudioPath)) {
            FileUtils.deleteFile(parent.parent.outputPath);
        }
        // Handler() binds to the looper of the current thread, so finishShare runs as a later
        // message after this callback has returned.
        new Handler().post(() -> finishShare(path, parent.parent.merge, parent.parent.shareType));
    }

    final void finishShare(String path, boolean merge, ShareType shareType) {
        // Cancelling mergeTask first stops it from firing once a result exists. When uploadPercent
        // is 0 or less nothing else happens and the path is not stored.
        parent.parent.parent.parent.parent.fragment.handler.removeCallbacks(parent.parent.parent.parent.parent.fragment.mergeTask);
        if (parent.parent.parent.parent.parent.fragment.uploadPercent > 0) {
            parent.parent.parent.parent.parent.fragment.mergedVideoPath = path;
            if (parent.parent.parent.parent.parent.fragment.musicAdapter != null) {
                // Stores -1 when no music is selected. With no adapter, lastMusicId keeps its
                // previous value.
                parent.parent.parent.parent.parent.fragment.lastMusicId = parent.parent.parent.parent.parent.fragment.musicAdapter.getSelectedMusic() != null ? parent.parent.parent.parent.parent.fragment.musicAdapter.getSelectedMusic().getId() : -1;
            }
            parent.parent.parent.parent.parent.fragment.lastKey = parent.parent.parent.parent.parent.fragment.currentPojo.getKey();
            if (merge) {
                parent.parent.parent.parent.parent.fragment.shareFile(shareType, parent.parent.parent.parent.parent.fragment.mergedVideoPath, true);
            } else {
                parent.parent.parent.parent.parent.fragment.merging = false;
                if (!(parent.parent.parent.parent.parent.fragment.uploadFragment == null || !parent.parent.parent.parent.parent.fragment.uploadFragment.isAdded())) {
                    EventBus.getDefault().post(new PercentEvent(0.0d));
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // state has been saved, where commit would throw.
                    parent.parent.parent.parent.parent.fragment.getFragmentManager().beginTransaction().remove(parent.parent.parent.parent.parent.fragment.uploadFragment).commitAllowingStateLoss();
                }
                parent.parent.parent.parent.parent.fragment.shareTo(shareType, parent.parent.parent.parent.parent.fragment.mergedVideoPath);
            }
            parent.parent.parent.parent.parent.fragment.uploading = false;
            parent.parent.parent.parent.parent.fragment.onMergeCleared();
        }
    }

    @Override
    public void onError(String path) {
        parent.parent.parent.parent.parent.fragment.onMergeFailed();
    }
}
