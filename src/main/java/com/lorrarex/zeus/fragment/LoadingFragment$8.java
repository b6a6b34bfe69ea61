/*
 * Handles the result of an FFmpeg run for the fragment. On success it stops the progress timer,
 * marks the load as OVER and, 200 ms later on the main thread, stores the cover, output path and
 * preview flag before opening the preview. On failure it shows the CONCATSUBTITLES failure state.
 * Both answers are dropped once the fragment has no activity.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;
import android.os.Looper;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.utils.VideoUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.umeng.analytics.MobclickAgent;

class LoadingFragment$8 implements FFmpegExecuteResponseHandler {
    final String dirPath;
    final String fileName;
    final LoadingFragment fragment;

    LoadingFragment$8(LoadingFragment fragment, String dirPath, String fileName) {
        this.fragment = fragment;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onSuccess(String message) {
        if(this.fragment.getActivity() == null) {
            return;
        }

        this.fragment.progressBar.setProgress(100);
        this.fragment.loadState = LoadingFragment.LoadState.OVER;
        this.fragment.timer.cancel();
        this.fragment.updatePercent(0);
        // Posting to the main looper makes onVideoReady run on the UI thread, whichever thread
        // FFmpeg answers on.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            this.onVideoReady(this.dirPath, this.fileName);
        } , 200);
    }

    @Override
    public void onFailure(String message) {
        if(this.fragment.getActivity() == null) {
            return;
        }

        this.fragment.showFailure(LoadingFragment.FailedType.CONCATSUBTITLES);
    }

    @Override
    public void onFinish() {
    }

    final void onVideoReady(String dirPath, String fileName) {
        this.fragment.outputName = VideoUtils.generateCover(dirPath, fileName + ".jpg");
        this.fragment.previewReady = true;
        this.fragment.outputPath = dirPath;
        // The cover name, preview flag and path are stored before this check, so they stay set
        // even when the fragment is already finished or detached.
        if(this.fragment.finishedOk || this.fragment.getActivity() == null) {
            return;
        }

        if(this.fragment.mode == 1) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "generate_bainian_video_suceess");
        }
        else {
            // The event value is the loading time in milliseconds since loadStartTime, cast to
            // int.
            MobclickAgent.onEventValue(this.fragment.getActivity(), "time_during_loading", null, ((int)(System.currentTimeMillis() - this.fragment.loadStartTime)));
        }

        this.fragment.openPreviewIfReady();
    }
}
