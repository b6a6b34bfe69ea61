/*
 * Maps DownloadManager events onto LoadingFragment state: failures show the download error, each
 * finished item records its file path, and progress drives the progress bar and the overall
 * percent. Every callback first checks getActivity, so events arriving after the fragment has
 * detached change nothing. Progress is tracked across pieces through the fragment's shared
 * progress and scaleFactor fields.
 */
package com.lorrarex.zeus.fragment;

import android.util.Log;

import com.lorrarex.zeus.api.model.VideoPojo;
import com.lorrarex.zeus.manager.DownloadManager;

import java.util.ArrayList;

class DownloadProgressListener implements DownloadManager.DownloadListener {
    final LoadingFragment fragment;
    final int totalCount;
    final int pieceCount;

    DownloadProgressListener(LoadingFragment fragment, int totalCount, int pieceCount) {
        this.fragment = fragment;
        this.totalCount = totalCount;
        this.pieceCount = pieceCount;
    }

    @Override
    public void onFailed() {
        if (fragment.getActivity() != null) {
            fragment.showFailure(LoadingFragment.FailedType.DOWNLOAD_VIDEO);
        }
    }

    @Override
    public void onAllDownloaded(ArrayList<String> strings) {
        if (fragment.getActivity() != null) {
            // The state is switched before updatePercent(0) runs, so that call already sees
            // ACTOR_RESITE.
            fragment.loadState = LoadingFragment.LoadState.ACTOR_RESITE;
            fragment.updatePercent(0);
        }
    }

    @Override
    public void onItemDownloaded(String key, String filePath, int i) {
        // Here i is used as an index into fragment.videoPojos, so the download order must match
        // that list's order.
        if (fragment.getActivity() != null) {
            ((VideoPojo) fragment.videoPojos.get(i)).setFilePath(filePath);
            // The path is set on the pojo before the record is saved, so both hold the same file.
            fragment.saveDownloadedVideo(filePath);
        }
    }

    @Override
    public void onProgress(String key, int i, float v) {
        // progressBar can be null after the view injector's reset has cleared the bound views.
        if (fragment.getActivity() == null || fragment.progressBar == null) {
            return;
        }
        Log.v("LoadingFragment", "download " + key);
        // percent of the current piece, counted over all downloads so far
        fragment.scaleFactor = v * 100 * totalCount / pieceCount + i * 100.0F * totalCount / pieceCount - fragment.progress * 100;
        fragment.progressBar.setProgress((int) fragment.scaleFactor);
        // Downloads fill 0 to 70 percent: with the numbers above this gives 75 * 70 / 2 / 100 =
        // 26.25, shown as 26; the last item at v 1 reaches 100 * totalCount, which gives 70.
        fragment.updatePercent((int) ((fragment.progress * 100 + fragment.scaleFactor) * 70 / totalCount / 100));
        // When the piece's share reaches 100, the finished index is reported first and only then
        // advanced, so onPieceFinished gets the old value.
        if (fragment.scaleFactor >= 100) {
            fragment.onPieceFinished(fragment.progress);
            fragment.progress++;
        }
    }
}
