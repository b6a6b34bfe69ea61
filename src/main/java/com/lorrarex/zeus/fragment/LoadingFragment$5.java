/*
 * Handles FFmpeg's answer when a clip is turned into its repeat version. On success the clip's
 * file becomes its repeat path, its duration is halved, and the next clip is processed. On failure
 * onClipFailed runs on the handler.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.VideoPojo;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

class LoadingFragment$5 implements FFmpegExecuteResponseHandler {
    final LoadingFragment this$0;
    final VideoPojo val$pojo;

    LoadingFragment$5(LoadingFragment fragment, VideoPojo videoPojo) {
        this.this$0 = fragment;
        this.val$pojo = videoPojo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String s) {
        if (this.this$0.getActivity() != null) {
            this.val$pojo.setFilePath(this.val$pojo.getRepeatPath());
            // Halves the duration and truncates it to whole milliseconds: 1.2345 s gives 617 ms,
            // stored as 0.617.
            this.val$pojo.setDuration((((double) ((int) ((this.val$pojo.getDuration() * 1000.0d) * 0.5d))) / 1000.0d));
            this.this$0.handler.post(this::onProcessed);
            // The count rises on success and also in onFailure, so every finished clip counts once
            // on either path.
            this.this$0.processedCount++;
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(String s) {
    }

    final void onProcessed() {
        this.this$0.processNextClip();
    }

    @Override
    public void onFailure(String s) {
        this.this$0.processedCount++;
        this.this$0.handler.post(this.this$0::onClipFailed);
    }
}
