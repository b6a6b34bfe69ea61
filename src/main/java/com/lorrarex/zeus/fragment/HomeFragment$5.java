/*
 * Uses the DownloadManager that HomeFragment passes in, and never checks the fragment's state.
 * Whether the download succeeds does not change what happens next: every path ends in loadCached,
 * which reads whatever repeat.txt holds.
 */
package com.lorrarex.zeus.fragment;

import android.text.TextUtils;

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
 * Answer of the repeat word list version. A newer list (or a missing repeat.txt) is downloaded as
 * repeat.tmp, renamed to repeat.txt and its version stored. Whatever repeat.txt then holds is read
 * into HomeFragment.starWords; without the file the list stays as it is.
 */
class HomeFragment$5 implements Callback<WordLibiary> {
    final HomeFragment this$0;
    final DownloadManager manager;

    HomeFragment$5(HomeFragment homeFragment, DownloadManager manager) {
        this.this$0 = homeFragment;
        this.manager = manager;
    }

    @Override
    public void success(WordLibiary wordLibiary, Response response) {
        final String target = DirManager.getRepeatDir() + "repeat.txt";
        if (wordLibiary != null && !TextUtils.isEmpty(wordLibiary.getUrl())
                && (wordLibiary.getVersion() > Config.getRepeatVersion() || !new File(target).exists())) {
            final int version = wordLibiary.getVersion();
            this.manager.postRequest(new ResultCallback<String>() {
                @Override
                public void onResponse(String tag, String savePath, boolean isSuccess) {
                    if (isSuccess && !TextUtils.isEmpty(savePath) && new File(savePath).isFile()) {
                        HomeFragment$5.this.this$0.replaceFile(savePath, target);
                        // The version is stored only when the file was moved in, so a failed
                        // download is tried again on the next answer.
                        Config.setRepeatVersion(version);
                    }
                    // This runs after both success and failure; after a failed download, an older
                    // repeat.txt, if one exists, is still loaded.
                    loadCached();
                }

                @Override
                public void onError(String tag, Request request, Exception e) {
                    loadCached();
                }
            }, wordLibiary.getUrl(), "repeat.tmp");
        }
        else {
            loadCached();
        }
    }

    // loadRepeatFile expects the file to exist, so it only runs when it does.
    private void loadCached() {
        if (new File(DirManager.getRepeatDir() + "repeat.txt").isFile()) {
            // The file is read on a pool thread rather than on the thread that delivered the
            // callback.
            ThreadPool.execute(HomeFragment::loadRepeatFile);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        loadCached();
    }
}
