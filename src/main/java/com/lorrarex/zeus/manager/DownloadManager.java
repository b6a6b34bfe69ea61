/*
 * Each call captures generation and runs its download on ThreadPool; the worker streams the body
 * into a ".part" file, checks generation after every read and sends every report through post(),
 * which checks it again on the main thread. cancel() bumps generation and cancels the in-flight
 * calls by tag on the shared OkHttpClient, so whichever comes first, the closed call or the
 * generation check, ends the run and removes the partial file. startDownload always uses this
 * manager's own tag; postRequest uses the last tag passed to postRequestWithTag when there is one.
 */
package com.lorrarex.zeus.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrarex.zeus.api.okhttp.OkHttpClientManager;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads files into one folder on a background thread. startDownload fetches a list of urls one
 * after another, each saved as md5(url) + suffix, and reports to a DownloadListener on the main
 * thread; postRequest fetches one url under a given file name and answers a ResultCallback. A file
 * is written under a temporary name and renamed when complete, so a file under its final name is
 * always whole. cancel() stops the running download, and nothing is reported after it.
 */
public class DownloadManager {

    /**
     * Progress of a startDownload, always called on the main thread. After onFailed or
     * onAllDownloaded nothing more is reported.
     */
    public interface DownloadListener {
        /** percent is the share of the file at index that has arrived, from 0 to 1. */
        void onProgress(String url, int index, float percent);

        /**
         * Called after the file has been renamed into place, with the path it now has.
         */
        void onItemDownloaded(String url, String filePath, int index);

        /** The saved paths, in the order of the urls. */
        void onAllDownloaded(ArrayList<String> filePaths);

        /**
         * Reported once, for the first url that fails; files saved before it stay on disk.
         */
        void onFailed();
    }

    /**
     * One client for every manager, so requests are told apart only by their tags.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String dir;
    /**
     * A copy, so later changes to the caller's list do not reach a running download.
     */
    private final List<String> urls;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Tag of this manager's requests, so cancel() can stop the one in flight. */
    private final Object tag = new Object();
    /**
     * Once set by postRequestWithTag it stays, so later postRequest calls carry it too; cancel()
     * cancels it as well.
     */
    private volatile Object extraTag;
    /** Bumped by cancel(); a download delivers results only while it still sees its own value. */
    private volatile int generation;

    /**
     * With no urls, startDownload reports onAllDownloaded with an empty list at once; this form is
     * meant for postRequest.
     */
    public DownloadManager(Context context, String dir) {
        this(context, dir, Collections.<String>emptyList());
    }

    public DownloadManager(Context context, String dir, List<String> urls) {
        // Normalised so dir + name always forms a path.
        this.dir = dir.endsWith("/") ? dir : dir + "/";
        this.urls = new ArrayList<>(urls);
    }

    /**
     * Downloads every url given to the constructor, in order, into the folder as md5(url) +
     * suffix. The first failure stops the run and reports onFailed.
     */
    public void startDownload(final DownloadListener listener, final String suffix) {
        // Captured before the task is queued, so a cancel() issued before it runs already keeps
        // all its reports back.
        final int current = generation;
        ThreadPool.execute(() -> {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                final String url = urls.get(i);
                final int index = i;
                // The name depends only on url and suffix, so a repeated download of the same url
                // replaces the same file.
                final String path = dir + StringUtils.md5(url) + suffix;
                try {
                    // Runs synchronously on the pool thread, so the urls go strictly one after
                    // another.
                    download(url, path, tag, current, percent -> post(current, () -> listener.onProgress(url, index, percent)));
                } catch (IOException e) {
                    Logger.e("DownloadManager", "download failed: " + url + " " + e);
                    post(current, listener::onFailed);
                    return;
                }
                paths.add(path);
                // Posted after the file is in place, so the listener can open it at once.
                post(current, () -> listener.onItemDownloaded(url, path, index));
            }
            // The list belongs to the listener from here on; the worker no longer touches it.
            post(current, () -> listener.onAllDownloaded(paths));
        });
    }

    /**
     * Downloads one url into the folder as fileName. The callback's response is the saved path
     * with the flag true; a failure goes to its error side. Both arrive on the main thread.
     */
    public void postRequest(final ResultCallback<String> callback, final String url, final String fileName) {
        final int current = generation;
        final String path = dir + fileName;
        ThreadPool.execute(() -> {
            // Read on the worker thread, so a postRequestWithTag call made in between can change
            // the tag this request gets.
            Object requestTag = extraTag != null ? extraTag : tag;
            try {
                download(url, path, requestTag, current, null);
            } catch (IOException e) {
                // A canceled request also fails with an IOException, and this check keeps it from
                // reaching the callback.
                if (current == generation) {
                    OkHttpClientManager.getInstance().sendFailedCallback(url, new Request.Builder().url(url).build(), e, callback);
                }
                return;
            }
            if (current == generation) {
                OkHttpClientManager.getInstance().sendSuccessCallback(url, path, callback, true);
            }
        });
    }

    /** As postRequest, with the request also tagged by tag. */
    public void postRequestWithTag(ResultCallback<String> callback, String url, String fileName, Object tag) {
        extraTag = tag;
        postRequest(callback, url, fileName);
    }

    /** Stops the running download; its listener or callback hears nothing more. */
    public void cancel() {
        // Bumped before the network cancel, so the read loop and post() see it even when the call
        // has already finished.
        generation++;
        client.cancel(tag);
        Object other = extraTag;
        if (other != null) {
            client.cancel(other);
        }
    }

    private interface ProgressSink {
        void onProgress(float percent);
    }

    /** Fetches url into path, through path + ".part", reporting each whole percent. */
    private void download(String url, String path, Object requestTag, int current, ProgressSink sink) throws IOException {
        Request request = new Request.Builder().url(url).tag(requestTag).build();
        // Blocks this pool thread until the headers arrive; a canceled call throws IOException
        // here.
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        File part = new File(path + ".part");
        try {
            // Inside the try, so the body is closed for error statuses too.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength() is -1 when the server sends no length; then nothing is reported
            // until a single 1 at the end.
            long total = body.contentLength();
            long read = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (current != generation) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (sink != null && total > 0) {
                        // With total 200000 and a first read of 8192 bytes, percent is 4 and
                        // 0.04096 is reported; later reads report only when the whole percent
                        // changes, so at most about a hundred reports per file.
                        int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sink.onProgress(read / (float) total);
                        }
                    }
                }
            }
            if (sink != null && total <= 0) {
                sink.onProgress(1f);
            }
            File target = new File(path);
            // The old file is removed first so the rename can take its name.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
        } catch (IOException e) {
            // Any failure, a cancel included, leaves no partial file behind.
            part.delete();
            throw e;
        } finally {
            body.close();
        }
    }

    /**
     * Checked on the worker to skip posting, and again on the main thread because cancel() may run
     * between the post and its delivery.
     */
    private void post(final int current, final Runnable runnable) {
        if (current != generation) {
            return;
        }
        handler.post(() -> {
            if (current == generation) {
                runnable.run();
            }
        });
    }
}
