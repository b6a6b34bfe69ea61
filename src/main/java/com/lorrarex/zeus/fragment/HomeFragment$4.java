/*
 * The DownloadManager is supplied by HomeFragment, and success returns early if the fragment is
 * detached when the answer arrives. Every outcome funnels into refresh, with force true only after
 * a new file has been moved in and its version stored.
 */
package com.lorrarex.zeus.fragment;

import android.text.TextUtils;

import com.lorrarex.zeus.api.model.WordLibiary;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.utils.Config;
import com.squareup.okhttp.Request;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the recommend list version. A newer list (or a missing recommend.txt) is downloaded
 * as recommend.tmp, renamed to recommend.txt and its version stored; the hint pool is then
 * reloaded from the file. Otherwise, and on any failure, the pool is filled from what is cached.
 */
class HomeFragment$4 implements Callback<WordLibiary> {
    final HomeFragment this$0;
    final DownloadManager manager;

    HomeFragment$4(HomeFragment homeFragment, DownloadManager manager) {
        this.this$0 = homeFragment;
        this.manager = manager;
    }

    @Override
    public void success(WordLibiary wordLibiary, Response response) {
        if (this.this$0.getActivity() == null) {
            return;
        }
        final String target = DirManager.getRecommendDir() + "recommend.txt";
        if (wordLibiary != null && !TextUtils.isEmpty(wordLibiary.getUrl())
                && (wordLibiary.getVersion() > Config.getRecommondVersion() || !new File(target).exists())) {
            final int version = wordLibiary.getVersion();
            this.manager.postRequest(new ResultCallback<String>() {
                @Override
                public void onResponse(String tag, String savePath, boolean isSuccess) {
                    if (isSuccess && !TextUtils.isEmpty(savePath) && new File(savePath).isFile()) {
                        HomeFragment$4.this.this$0.replaceFile(savePath, target);
                        Config.setRecommondVersion(version);
                        // This is the one case where the file on disk has just changed.
                        refresh(true);
                    }
                    else {
                        refresh(false);
                    }
                }

                @Override
                public void onError(String tag, Request request, Exception e) {
                    refresh(false);
                }
            }, wordLibiary.getUrl(), "recommend.tmp");
        }
        else {
            refresh(false);
        }
    }

    /**
     * The activity is checked again because the download answer can come long after success's own
     * check.
     */
    private void refresh(boolean force) {
        if (this.this$0.getActivity() != null) {
            this.this$0.refreshRecommendWords(force);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        refresh(false);
    }
}
