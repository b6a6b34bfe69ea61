/*
 * Listens to file downloads for both the music list and the video list. It tells them apart by
 * which of the fragment's url-to-position maps, musicDownloadPos or videoDownloadPos, holds the
 * url, and music is checked first in every callback. Finished music gets its local path and state
 * 3 at once. A finished video is handed to FFmpeg for MP4 conversion unless an upload is under
 * way. Errors set state 1 and drop the url from its map. All three callbacks are synchronized on
 * this listener, so their updates to the shared maps and lists don't interleave.
 */
package com.lorrarex.zeus.fragment;

import android.widget.TextView;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.model.LipsMusic;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.utils.DownloadUtils;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class PreviewLipsFragment$20
        implements DownloadUtils.OnDownLoadListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$20(PreviewLipsFragment previewlipsfragment) {
        fragment = previewlipsfragment;
    }

    @Override
    public synchronized void onComplete(String s, File file) {
        Logger.e("VIEW_LOG", "loadUrl:" + s + "--:" + fragment.videoDownloadPos.size());
        // When musicAdapter is null the url stays in musicDownloadPos and nothing changes.
        if (fragment.musicDownloadPos != null && fragment.musicDownloadPos.containsKey(s)) {
            if (fragment.musicAdapter != null) {
                LipsMusic lipsoption = fragment.musicList.get(fragment.musicDownloadPos.get(s));
                lipsoption.setDownloadState(3);
                lipsoption.setLocalPath(file.getAbsolutePath());
                fragment.musicAdapter.notifyDataSetChanged();
                fragment.musicDownloadPos.remove(s);
                return;
            }
        } else {
            LipsVideoPojo lipsvideopojo;
            if (fragment.videoAdapter != null && fragment.videoDownloadPos.containsKey(s)) {
                lipsvideopojo = fragment.videoList.get(fragment.videoDownloadPos.get(s));
                Logger.e("VIEW_LOG", (new StringBuilder("entity:")).append(lipsvideopojo == null).toString());
                // While uploading, conversion is skipped: the video is marked with state 3,
                // hidden, removed from the map and added to tempList.
                if (fragment.uploading) {
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_result_video_click_success");
                    Logger.e("VIEW_LOG", (new StringBuilder("isFFmpegRunning:")).toString());
                    lipsvideopojo.setDownloadState(3);
                    fragment.hideVideoItem(s);
                    fragment.videoDownloadPos.remove(s);
                    fragment.tempList.add(lipsvideopojo);
                    return;
                }
                // FFmpeg is busy: handle this completion again shortly
                if (FFmpegUtils.isRunning(fragment.getActivity())) {
                    // runDownloadSuccess re-enters onComplete after 20 ms; the url is still in
                    // videoDownloadPos, so the lookup succeeds again and the wait repeats until
                    // FFmpeg is free.
                    fragment.handler.postDelayed(() -> runDownloadSuccess(s, file), 20L);
                    return;
                }
                MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_result_video_click_success");
                // Conversion reads the entry's TS path and writes its MP4 path;
                // PreviewLipsFragment$20$1 does the bookkeeping afterwards.
                FFmpegUtils.convertToMp4(lipsvideopojo.getTsPath(), lipsvideopojo.getMp4Path(), new PreviewLipsFragment$20$1(this, lipsvideopojo, s));
            }
        }
    }

    final void runDownloadSuccess(String s, File file) {
        onComplete(s, file);
    }

    @Override
    public synchronized void onProgress(String s, float f, float f1) {
        // Music progress is written only to rows between the first and last visible positions, as
        // f1/f*100. Video progress goes through updateDownloadProgress scaled to 98. With 50 of
        // 200, music shows 25% but video shows (int) 24.5 = 24%, and a finished video download
        // reads 98%.
        if (fragment.musicDownloadPos != null && fragment.musicDownloadPos.containsKey(s)) {
            if (fragment.musicAdapter != null) {
                int i = fragment.musicDownloadPos.get(s);
                if (i >= fragment.musicListView.getFirstVisiblePosition() && i <= fragment.musicListView.getLastVisiblePosition()) {
                    TextView textview = fragment.musicAdapter.getDownloadView(s);
                    if (textview != null)
                        textview.setText((int) (f1 / f * 100F) + "%");
                }
            }
        } else if (fragment.videoAdapter != null && fragment.videoDownloadPos.containsKey(s))
            fragment.updateDownloadProgress(s, (int) (f1 / f * 98F) + "%");
    }

    @Override
    public synchronized void onError(String s, Exception exception, String s1) {
        if (fragment.musicDownloadPos != null && fragment.musicDownloadPos.get(s) != null) {
            (fragment.musicList.get(fragment.musicDownloadPos.get(s))).setDownloadState(1);
            fragment.musicAdapter.notifyDataSetChanged();
            fragment.musicDownloadPos.remove(s);
            return;
        }
        if (fragment.videoDownloadPos != null && fragment.videoDownloadPos.containsKey(s)) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_result_video_click_fail");
            LipsVideoPojo lipsvideopojo = fragment.videoList.get(fragment.videoDownloadPos.get(s));
            fragment.videoList.get(fragment.videoDownloadPos.get(s)).setDownloadState(1);
            fragment.showDownloadFailed(lipsvideopojo);
            fragment.videoDownloadPos.remove(s);
            return;
        }
    }
}
