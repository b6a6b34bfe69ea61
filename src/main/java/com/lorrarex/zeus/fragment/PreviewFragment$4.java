/*
 * Receives the result of an FFmpeg command run for the fragment and keeps the source file path.
 * Either way the progress indicator is hidden; on success the path goes on to shakeMakeMark, and
 * on failure a toast is shown instead.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ToastUtil;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

class PreviewFragment$4 extends ExecuteBinaryResponseHandler {
    final PreviewFragment fragment;
    final String sourcePath;

    PreviewFragment$4(PreviewFragment fragment, String sourcePath) {
        this.fragment = fragment;
        this.sourcePath = sourcePath;
    }

    @Override
    public void onSuccess(String message) {
        fragment.hideProgress();
        fragment.shakeMakeMark(sourcePath);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.showToast("转换失败");
        fragment.hideProgress();
    }

}
