/*
 * Receives the concat result for the credits video. Success posts buildSubtitles with the returned
 * path, and failure shows CONCATVIDEO; neither acts once the fragment held by LoadingFragment$7
 * has no activity.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;

import com.lorrarex.zeus.utils.FFmpegUtils;

class LoadingFragment$7$1$1 implements FFmpegUtils.ConcatMediaCallback {
    final LoadingFragment$7$1 this$2;

    LoadingFragment$7$1$1(LoadingFragment$7$1 outer) {
        this.this$2 = outer;
    }

    @Override
    public void onConcatSuccess(String outputSubTitle) {
        // Posting defers buildSubtitles to a later turn of the calling thread's looper.
        new Handler().post(() -> onMediaConcatenated(outputSubTitle));
    }

    final void onMediaConcatenated(String outputSubTitle) {
        if (this.this$2.this$1.fragment.getActivity() != null) {
            LoadingFragment.buildSubtitles(this.this$2.this$1.fragment, outputSubTitle);
        }
    }

    @Override
    public void onConcatFailure(Throwable throwable) {
        if (this.this$2.this$1.fragment.getActivity() != null) {
            LoadingFragment.showFailure(this.this$2.this$1.fragment, LoadingFragment.FailedType.CONCATVIDEO);
        }
    }
}
