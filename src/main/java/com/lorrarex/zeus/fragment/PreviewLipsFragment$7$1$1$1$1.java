/*
 * Final stage of the merge chain, run after FFmpeg merges the path held by PreviewLipsFragment$7$1
 * with the concatenated clip. It removes that path's file when it differs from recordAudioPath and
 * publishes the merged file on a later looper pass. Publishing cancels the pending mergeTask and
 * stores the result as mergedVideoPath along with the current music id and clip key. It then
 * either shares the file through shareFile or, when the merge flag is false, closes the upload
 * screen and shares through shareTo. Errors go to onMergeFailed.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;

import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.FileUtils;

import de.greenrobot.event.EventBus;

class PreviewLipsFragment$7$1$1$1$1
        implements Callback {
    final PreviewLipsFragment$7$1$1$1 outer;

    PreviewLipsFragment$7$1$1$1$1(PreviewLipsFragment$7$1$1$1 previewlipsfragment$7$1$1$1) {
        outer = previewlipsfragment$7$1$1$1;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSuccess((String) obj);
    }

    @Override
    public void onError(Object obj) {
        handleFailure((String) obj);
    }

    public void handleSuccess(String s) {
        // Delete the intermediate audio file unless it is the recording itself
        if (!outer.outer.outer.path.equals(outer.outer.outer.parent.fragment.recordAudioPath))
            FileUtils.deleteFile(outer.outer.outer.path);
        (new Handler()).post(() -> shareResult(s, outer.outer.outer.parent.merge, outer.outer.outer.parent.shareType));
    }

    final void shareResult(String s, boolean flag, ShareType shareType) {
        outer.outer.outer.parent.fragment.handler.removeCallbacks(outer.outer.outer.parent.fragment.mergeTask);
        // Nothing happens unless uploadPercent is above 0; in that case uploading stays set and
        // onMergeCleared is not called.
        if (outer.outer.outer.parent.fragment.uploadPercent > 0) {
            outer.outer.outer.parent.fragment.mergedVideoPath = s;
            // Records -1 when no music is selected.
            if (outer.outer.outer.parent.fragment.musicAdapter != null)
                outer.outer.outer.parent.fragment.lastMusicId = outer.outer.outer.parent.fragment.musicAdapter.getSelectedMusic() != null ? outer.outer.outer.parent.fragment.musicAdapter.getSelectedMusic().getId() : -1;
            outer.outer.outer.parent.fragment.lastKey = outer.outer.outer.parent.fragment.currentPojo.getKey();
            if (flag) {
                outer.outer.outer.parent.fragment.shareFile(shareType, outer.outer.outer.parent.fragment.mergedVideoPath, true);
            } else {
                // The non-merge path clears merging and posts a progress of 0 before removing the
                // upload screen.
                outer.outer.outer.parent.fragment.merging = false;
                if (outer.outer.outer.parent.fragment.uploadFragment != null && outer.outer.outer.parent.fragment.uploadFragment.isAdded()) {
                    EventBus.getDefault().post(new PercentEvent(0.0));
                    outer.outer.outer.parent.fragment.getFragmentManager().beginTransaction().remove(outer.outer.outer.parent.fragment.uploadFragment).commitAllowingStateLoss();
                }
                outer.outer.outer.parent.fragment.shareTo(shareType, outer.outer.outer.parent.fragment.mergedVideoPath);
            }
            outer.outer.outer.parent.fragment.uploading = false;
            outer.outer.outer.parent.fragment.onMergeCleared();
        }
    }

    public void handleFailure(String s) {
        outer.outer.outer.parent.fragment.onMergeFailed();
    }
}
