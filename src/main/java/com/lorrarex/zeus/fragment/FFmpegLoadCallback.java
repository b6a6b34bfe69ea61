/*
 * Relays FFmpeg loading callbacks to the home fragment's load panel. Progress updates rewrite the
 * tip text with a whole percentage. Success or failure shows a final message, then the fragment's
 * handler hides the panel one second later. Each UI change first checks that the fragment still
 * has an activity, because loading can finish after the fragment is detached. On failure the
 * shared progress counter is reset to zero, so the next attempt's text starts at 0.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.utils.FFmpegUtils;

class FFmpegLoadCallback implements FFmpegUtils.LoadFFmpegListener {
    private final       HomeLoadFFmpegFragment fragment;

    FFmpegLoadCallback(HomeLoadFFmpegFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFFmpegReady() {
        if (fragment.getActivity() != null) {
            String readyString = fragment.getString(R.string.ffmpeg_ready);
            fragment.textviewLoadTip.setText(readyString);
            // The delay keeps the ready message visible for a second. The hide step checks the
            // activity again because the fragment may be detached by then.
            fragment.handler.postDelayed(this::hideProgressView, 1000);
        }
    }

    final void hideProgressView() {
        if (fragment.getActivity() != null) {
            fragment.relativeLayoutLoadFFmpeg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFFmpegDownloadFailed() {
        if (fragment.getActivity() != null) {
            String readyString = fragment.getString(R.string.ffmpeg_download_failed);
            fragment.textviewLoadTip.setText(readyString);
            fragment.progress = 0;
            fragment.handler.postDelayed(this::hideProgressViewAfterFailure, 1000);
        }
    }

    final void hideProgressViewAfterFailure() {
        if (fragment.getActivity() != null) {
            fragment.relativeLayoutLoadFFmpeg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFFmpegProgress(float progress) {
        Logger.e("VIEW_LOG", "progress:" + progress);
        if (fragment.getActivity() != null) {
            // Casting truncates: 0.451 and 0.459 both give 45, so the second call finds the value
            // unchanged and leaves the text alone.
            int temp = (int)(progress * 100);
            if (temp != fragment.progress) {
                fragment.progress = (int)(progress * 100);
                String progressString = fragment.getString(R.string.loading_ffmpeg, fragment.progress);
                fragment.textviewLoadTip.setText(progressString);
            }
        }
    }
}
