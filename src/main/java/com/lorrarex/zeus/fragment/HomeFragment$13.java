/*
 * success chooses between downloading a new list and reading the file already on disk. Every other
 * path, failure included, ends in loadStarWordsIfMissing. The download uses a new DownloadManager
 * rooted at the star directory, and its callbacks run on the main thread.
 */
package com.lorrarex.zeus.fragment;

import android.text.TextUtils;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.model.WordLibiary;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.ThreadPool;
import com.squareup.okhttp.Request;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the star name list version. A newer list (or a missing star.txt) is downloaded as
 * "st", renamed to star.txt and its version stored, and the star names are read again from it;
 * otherwise, and on any failure, the names are read from star.txt if none are loaded yet.
 */
class HomeFragment$13 implements Callback<WordLibiary> {
    final HomeFragment this$0;

    HomeFragment$13(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void success(WordLibiary wordLibiary, Response response) {
        final String target = DirManager.getStarDir() + "star.txt";
        // Stored version 3: an answer of 4 downloads; 3 with star.txt present does not; 3 with the
        // file gone does.
        if (wordLibiary != null && !TextUtils.isEmpty(wordLibiary.getUrl())
                && (wordLibiary.getVersion() > Config.getStarVersion() || !new File(target).exists())) {
            // This is captured now so that the version stored is the one that was compared above.
            final int version = wordLibiary.getVersion();
            DownloadManager manager = new DownloadManager(ZeusApplication.getContext(), DirManager.getStarDir());
            manager.postRequest(new ResultCallback<String>() {
                @Override
                public void onResponse(String tag, String savePath, boolean isSuccess) {
                    // isSuccess receives the flag the download manager passes as fromCache, and
                    // all three checks must hold before the file is moved.
                    if (isSuccess && !TextUtils.isEmpty(savePath) && new File(savePath).isFile()) {
                        HomeFragment$13.this.this$0.replaceFile(savePath, target);
                        // The version is stored after the file is in place. If the process stops
                        // in between, the old version remains and the next answer downloads again.
                        Config.setStarVersion(version);
                        // The new names replace the loaded ones.
                        InputStarFragment.starNames.clear();
                        // The names are read on a pool thread after the clear, so starNames is
                        // empty until that load finishes.
                        ThreadPool.execute(HomeFragment::loadStarFile);
                    }
                    else {
                        HomeFragment$13.this.this$0.loadStarWordsIfMissing();
                    }
                }

                @Override
                public void onError(String tag, Request request, Exception e) {
                    HomeFragment$13.this.this$0.loadStarWordsIfMissing();
                }
            }, wordLibiary.getUrl(), "st");
        }
        else {
            this.this$0.loadStarWordsIfMissing();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        this.this$0.loadStarWordsIfMissing();
    }
}
