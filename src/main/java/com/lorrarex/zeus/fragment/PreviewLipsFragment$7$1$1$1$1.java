package com.lorrarex.zeus.fragment;

import android.os.Handler;

import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.FileUtils;

import de.greenrobot.event.EventBus;

/**
 * Final step of the merge chain, run after the audio is merged with the concatenated video.
 */
class PreviewLipsFragment$7$1$1$1$1
        implements Callback {
    final PreviewLipsFragment$7$1$1$1 outer;

    PreviewLipsFragment$7$1$1$1$1(PreviewLipsFragment$7$1$1$1 previewlipsfragment$7$1$1$1) {
        outer = previewlipsfragment$7$1$1$1;
    }

    @Override
    public void onSuccess(Object obj) {
        handleFailure((String) obj);
    }

    @Override
    public void onError(Object obj) {
        handleSuccess((String) obj);
    }

    /**
     * The recording is kept for reuse; only derived audio files are deleted.
     */
    public void handleSuccess(String s) {
        // Delete the intermediate audio file unless it is the recording itself
        if (!outer.outer.outer.audioPath.equals(outer.outer.outer.outer.fragment.recordAudioPath))
            FileUtils.deleteFile(outer.outer.outer.audioPath);
        (new Handler()).post(() -> shareResult(s, outer.outer.outer.outer.shareAsFile, outer.outer.outer.outer.shareType));
    }

    /**
     * Cancels the pending mergeTask first, so it cannot fire after the result is handled.
     */
    final void shareResult(String s, boolean flag, ShareType shareType) {
        outer.outer.outer.outer.fragment.handler.removeCallbacks(outer.outer.outer.outer.fragment.mergeTask);
        // Nothing happens unless uploadPercent is above zero, so no share is made if progress was
        // reset.
        if (outer.outer.outer.outer.fragment.uploadPercent > 0) {
            outer.outer.outer.outer.fragment.mergedVideoPath = s;
            if (outer.outer.outer.outer.fragment.musicAdapter != null)
                outer.outer.outer.outer.fragment.lastMusicId = outer.outer.outer.outer.fragment.musicAdapter.getSelectedMusic() != null ? outer.outer.outer.outer.fragment.musicAdapter.getSelectedMusic().getId() : -1;
            outer.outer.outer.outer.fragment.lastKey = outer.outer.outer.outer.fragment.currentPojo.getKey();
            // flag set shares the merged file directly; otherwise the upload overlay is closed and
            // the path is shared.
            if (flag) {
                outer.outer.outer.outer.fragment.shareFile(shareType, outer.outer.outer.outer.fragment.mergedVideoPath, true);
            } else {
                outer.outer.outer.outer.fragment.merging = false;
                if (outer.outer.outer.outer.fragment.uploadFragment != null && outer.outer.outer.outer.fragment.uploadFragment.isAdded()) {
                    EventBus.getDefault().post(new PercentEvent(0.0));
                    outer.outer.outer.outer.fragment.getFragmentManager().beginTransaction().remove(outer.outer.outer.outer.fragment.uploadFragment).commitAllowingStateLoss();
                }
                outer.outer.outer.outer.fragment.shareTo(shareType, outer.outer.outer.outer.fragment.mergedVideoPath);
            }
            // Always cleared after a handled result, whichever share path was taken.
            outer.outer.outer.outer.fragment.uploading = false;
            outer.outer.outer.outer.fragment.onMergeCleared();
        }
    }

    public void handleFailure(String s) {
        outer.outer.outer.outer.fragment.onMergeFailed();
    }
}
