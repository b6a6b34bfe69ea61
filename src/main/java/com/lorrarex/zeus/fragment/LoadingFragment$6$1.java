/*
 * Receives the concat result for the still-ending video. Success builds subtitles from the
 * returned path, and failure shows CONCATVIDEO; both first check that the fragment still has an
 * activity.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;

import com.lorrarex.zeus.utils.FFmpegUtils;

class LoadingFragment$6$1 implements FFmpegUtils.ConcatMediaCallback {
    final LoadingFragment$6 this$1;

    LoadingFragment$6$1(LoadingFragment$6 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onConcatSuccess(String outputSubTitle) {
        // new Handler() binds to the calling thread's looper, so buildSubtitles runs on a later
        // turn of that loop.
        new Handler().post(() -> onMediaConcatenated(outputSubTitle));
    }

    final void onMediaConcatenated(String outputSubTitle) {
        if (this.this$1.this$0.getActivity() != null) {
            LoadingFragment.buildSubtitles(this.this$1.this$0, outputSubTitle);
        }
    }

    @Override
    public void onConcatFailure(Throwable throwable) {
        if (this.this$1.this$0.getActivity() != null) {
            LoadingFragment.showFailure(this.this$1.this$0, LoadingFragment.FailedType.CONCATVIDEO);
        }
    }
}
