/*
 * Continues once the still ending is captured. onSuccess posts concatVideos with the output path,
 * which gathers each clip's file path in order and adds the last one twice more for star words. It
 * then posts concatFiles on the main thread to append the output path and start FFmpeg
 * concatenation, with LoadingFragment$6$1 handling the result. Errors show CONCATVIDEO.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lorrarex.zeus.api.model.VideoPojo;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.FFmpegUtils;

import java.util.List;

/**
 * Answer of FFmpegUtils.captureFrame (the still ending): onSuccess starts the concat, onError
 * reports a failure.
 */
class LoadingFragment$6 implements Callback {
    final LoadingFragment this$0;

    LoadingFragment$6(LoadingFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onError(Object s) {
        onConcatFailed((String) s);
    }

    public void scheduleConcat(String outputVideoPath) {
        new Handler().post(() -> concatVideos(outputVideoPath));
    }

    final void concatVideos(String outputVideoPath) {
        // With no activity it returns silently; with an activity but no clips there is nothing to
        // join, so the failure is shown instead.
        if (this.this$0.getActivity() == null || this.this$0.videoPojos == null || this.this$0.videoPojos.isEmpty()) {
            if (this.this$0.getActivity() != null) {
                LoadingFragment.showFailure(this.this$0, LoadingFragment.FailedType.CONCATVIDEO);
                return;
            }
            return;
        }
        List<String> filePathList = (List<String>) Stream.of(this.this$0.videoPojos)
                .map(pojo -> ((VideoPojo) pojo).getFilePath())
                .collect(Collectors.toList());
        String lastWord = ((VideoPojo) this.this$0.videoPojos.get(this.this$0.videoPojos.size() - 1)).getWord();
        // These words get their last clip played two more times.
        if (HomeFragment.starWords.contains(lastWord)) {
            String finalVideoPath = (String) filePathList.get(filePathList.size() - 1);
            filePathList.add(finalVideoPath);
            filePathList.add(finalVideoPath);
            // The subtitle shift equals the two added plays: a last clip of 1.5 s gives 3.0.
            this.this$0.subtitleOffset = ((VideoPojo) this.this$0
                    .videoPojos.get(this.this$0.videoPojos.size() - 1)).getDuration() * 2.0;
        }
        new Handler(Looper.getMainLooper()).post(() -> concatFiles(
                filePathList, outputVideoPath));
    }

    final void concatFiles(List<String> list, String outputVideoPath) {
        // The still-ending path goes last so it plays after all clips; the list passed in is
        // changed in place.
        list.add(outputVideoPath);
        FFmpegUtils.concatMedia(list, DirManager.getVideoDir(), new LoadingFragment$6$1(this));
    }

    @Override
    public void onSuccess(Object s) {
        scheduleConcat((String) s);
    }

    public void onConcatFailed(String outputSubTitlePath) {
        if (this.this$0.getActivity() != null) {
            LoadingFragment.showFailure(this.this$0, LoadingFragment.FailedType.CONCATVIDEO);
        }
    }
}
