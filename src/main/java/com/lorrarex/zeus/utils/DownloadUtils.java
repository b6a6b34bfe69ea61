/*
 * Singleton that starts OkHttp file downloads and serves as their shared callback, keyed by URL.
 * download records the URL and starts a request, and the callbacks treat the id they receive as
 * that URL. onResponse and onError drop it from the in-progress list so it can be downloaded
 * again. Progress, completion and errors go to a single listener, and any notification mapped to
 * the URL is updated or cancelled.
 */
package com.lorrarex.zeus.utils;

import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.api.okhttp.request.OkHttpRequest;
import com.lorrarex.zeus.manager.Logger;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadUtils extends ResultCallback<String> {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadUtils instance;

    /**
     * addIfAbsent is atomic, so of two concurrent calls for the same URL only one gets past the
     * check.
     */
    private CopyOnWriteArrayList<String> downloadingUrls = new CopyOnWriteArrayList<>();
    private HashMap<String, DownLoadNotification> notifications = new HashMap<>();
    private int notificationIdSeed = 1;
    /**
     * Every request from this instance carries this same object as its tag.
     */
    private Object lock = new Object();
    /**
     * Holds only one listener; a later set replaces it.
     */
    private OnDownLoadListener listener;
    /**
     * Shared by all URLs, so progress from two concurrent downloads is compared against whichever
     * reported last.
     */
    private int lastProgress = 0;
    private DownloadUtils() {
    }

    public static DownloadUtils getInstance() {
        if (null == instance) {
            synchronized (DownloadUtils.class) {
                if (null == instance) {
                    instance = new DownloadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The url is recorded as downloading; a call for a url that is already listed starts nothing.
     * A request starts only when no notification is registered for that url.
     */
    public void download(final String url, final String filePath, final String fileName) {
        if (!downloadingUrls.addIfAbsent(url)) {
            return;
        }
        if (!notifications.containsKey(url)) {
            new OkHttpRequest.Builder().url(url).destFileDir(filePath).destFileName(fileName).tag(lock).download(this);
        }
    }


    public void setOnDownLoadListener(OnDownLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String id, Request request, final Exception e) {
        // Removed before notifying, so a listener may start the same URL again from its callback.
        downloadingUrls.remove(id);
        if (null != listener) {
            listener.onError(id,e, e.getMessage());
        }
        DownLoadNotification notification = notifications.get(id);
        if (null != notification) {
            notification.cancel();
        }
    }

    @Override
    public void onResponse(String id, String response, boolean cached) {
        downloadingUrls.remove(id);
        if (null != listener) {
            // The response string is used as the saved file's path.
            listener.onComplete(id, new File(response));
        }
        DownLoadNotification notification = notifications.get(id);
        if (null != notification) {
            notification.cancel();
        }
    }

    @Override
    public void onProgress(String id, float p, float current, float total) {
        if (null != listener) {
            listener.onProgress(id,current, total);
        }
        DownLoadNotification notification = notifications.get(id);
        if (null != notification) {
            // p is a 0–1 fraction; 0.257 becomes 25, because the cast truncates.
            int progress = (int) (p * 100);
            // Redraws only when the whole percent changes, which bounds notify calls to about 101
            // per download.
            if(lastProgress!=progress){
                lastProgress = progress;
                Logger.e("VIEW_LOG","progre:"+progress);
                notification.updateProgress(progress);
            }
        }
    }

    /**
     * Each callback receives the URL the download was started with.
     */
    public interface OnDownLoadListener {
        void onProgress(String urls,float current, float total);

        void onComplete(String urls, File file);

        void onError(String urls,Exception e, String error);
    }
}
