/*
 * Carries on once the credits clip is made. onSuccess posts concatVideos with the output path,
 * which lists each clip's file path, repeats the last one for star words and sets subtitleOffset.
 * On the main thread it then appends the output path and hands the list to
 * FFmpegUtils.concatMedia, with LoadingFragment$7$1$1 as the callback.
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
 * Answer of FFmpegUtils.processImage (the credits clip). This has the same concat steps as
 * LoadingFragment$6, and onError shows a concat failure.
 */
class LoadingFragment$7$1 implements Callback {
    final LoadingFragment$7 this$1;

    LoadingFragment$7$1(LoadingFragment$7 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onError(Object s) {
        onConcatDone((String) s);
        // The failure is shown from the main looper, and the activity is checked only when the
        // post runs, since the fragment may have detached by then.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.this$1.fragment.getActivity() != null) {
                LoadingFragment.showFailure(this.this$1.fragment, LoadingFragment.FailedType.CONCATVIDEO);
            }
        });
    }

    public void scheduleConcat(String outputVideoPath) {
        new Handler().post(() -> concatVideos(outputVideoPath));
    }

    final void concatVideos(String outputVideoPath) {
        // A detached fragment returns silently; an attached one with no clips shows the failure,
        // since the concat needs at least one clip.
        if (this.this$1.fragment.getActivity() == null || this.this$1.fragment.videoPojos == null || this.this$1.fragment.videoPojos.isEmpty()) {
            if (this.this$1.fragment.getActivity() != null) {
                LoadingFragment.showFailure(this.this$1.fragment, LoadingFragment.FailedType.CONCATVIDEO);
                return;
            }
            return;
        }
        List<String> filePathList = (List<String>) Stream.of(this.this$1.fragment.videoPojos)
                .map(pojo -> ((VideoPojo) pojo).getFilePath())
                .collect(Collectors.toList());
        String lastWord = ((VideoPojo) this.this$1.fragment.videoPojos.get(this.this$1.fragment.videoPojos.size() - 1)).getWord();
        // These words get their last clip played two more times.
        if (HomeFragment.starWords.contains(lastWord)) {
            String finalVideoPath = (String) filePathList.get(filePathList.size() - 1);
            filePathList.add(finalVideoPath);
            filePathList.add(finalVideoPath);
            // The offset covers the two added plays: a last clip of 2.0 s gives 4.0.
            this.this$1.fragment.subtitleOffset = ((VideoPojo) this.this$1.fragment
                    .videoPojos.get(this.this$1.fragment.videoPojos.size() - 1)).getDuration() * 2.0;
        }
        new Handler(Looper.getMainLooper()).post(() -> concatFiles(filePathList,
                outputVideoPath));
    }

    final void concatFiles(List<String> list, String outputVideoPath) {
        // The output path goes after every clip so the credits play last; the caller's list is
        // changed in place.
        list.add(outputVideoPath);
        FFmpegUtils.concatMedia(list, DirManager.getVideoDir(), new LoadingFragment$7$1$1(this));
    }

    @Override
    public void onSuccess(Object s) {
        scheduleConcat((String) s);
    }

    public void onConcatDone(String outputSubTitlePath) {
    }
}
