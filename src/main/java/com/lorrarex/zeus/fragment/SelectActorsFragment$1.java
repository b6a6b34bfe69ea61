/*
 * Receives the cut audio pieces, stores them on the fragment and merges them on a ThreadPool
 * thread, passing the result to SelectActorsFragment$1$1.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.ThreadPool;

import java.util.List;

class SelectActorsFragment$1 implements FFmpegUtils.CutAudioListCallback {
    final SelectActorsFragment fragment;

    SelectActorsFragment$1(SelectActorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAudioCut(List<String> audioFiles) {
        if (this.fragment.getActivity() != null) {
            // mergeCutAudio reads the list back from this field, so it must be stored before the
            // task is queued.
            this.fragment.cutAudioList = audioFiles;
            ThreadPool.execute(this::mergeCutAudio);
        }
    }

    final void mergeCutAudio() {
        FFmpegUtils.mergeAudioList(this.fragment.cutAudioList, new SelectActorsFragment$1$1(this));
    }
}
