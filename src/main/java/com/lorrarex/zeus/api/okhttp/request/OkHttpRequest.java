/*
 * Builder collects the settings, and download sends a GET on OkHttpClientManager's shared client.
 * It then passes the answer to save on OkHttp's worker thread. save streams the body to disk and
 * posts progress to the manager's handler. Outcomes go back through the manager's
 * sendSuccessCallback and sendFailedCallback.
 */
package com.lorrarex.zeus.api.okhttp.request;

import com.lorrarex.zeus.api.okhttp.OkHttpClientManager;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A request run through OkHttpClientManager's client. Only downloads are built this way: the body
 * is written to destFileDir/destFileName (through a ".part" file that is renamed when complete),
 * progress goes to the callback's onProgress, and the saved path to its onResponse. Every callback
 * gets the url as its tag.
 */
public class OkHttpRequest {
    private final String url;
    private final String destFileDir;
    private final String destFileName;
    /**
     * This is optional; it becomes the OkHttp request tag only when non-null, and otherwise no tag
     * is set on the request.
     */
    private final Object tag;

    private OkHttpRequest(Builder builder) {
        this.url = builder.url;
        this.destFileDir = builder.destFileDir;
        this.destFileName = builder.destFileName;
        this.tag = builder.tag;
    }

    /**
     * Starts the download in the background; the callback methods run on the main thread.
     */
    public void download(final ResultCallback<String> callback) {
        final OkHttpClientManager manager = OkHttpClientManager.getInstance();
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        final Request request = builder.build();
        // This runs on the caller's thread before enqueue, with the same Request that onResponse
        // later passes to failure callbacks.
        callback.onBefore(request);
        manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                manager.sendFailedCallback(url, failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                // Any non-2xx status counts as a failure before anything is written; a 404, for
                // example, becomes IOException "HTTP 404".
                if (!response.isSuccessful()) {
                    manager.sendFailedCallback(url, request, new IOException("HTTP " + response.code()), callback);
                    return;
                }
                try {
                    String path = save(response, callback);
                    // The flag is false for every download made through this class.
                    manager.sendSuccessCallback(url, path, callback, false);
                } catch (IOException e) {
                    // This covers write and rename errors. A partly written .part file stays on
                    // disk, and the next attempt overwrites it because FileOutputStream truncates.
                    manager.sendFailedCallback(url, request, e, callback);
                }
            }
        });
    }

    /**
     * This blocks the worker thread until the whole body has been read, and it returns the
     * absolute path of the renamed file.
     */
    private String save(Response response, final ResultCallback<String> callback) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // If the directory cannot be made, the FileOutputStream below throws
            // FileNotFoundException. That is an IOException, so it reaches sendFailedCallback.
            dir.mkdirs();
        }
        File target = new File(dir, destFileName);
        // The body goes to a separate name, so this code never leaves a partial body under
        // destFileName.
        File part = new File(dir, destFileName + ".part");
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // Copied into finals because the posted Runnable captures the values of this
                // iteration while current keeps growing.
                final float now = current;
                // With total 200000, the first 8192-byte chunk gives 0.04096, which is percent 4.
                // With a total of -1 or 0, progress stays 0.
                final float progress = total > 0 ? (float) current / total : 0f;
                // reported once per whole percent (per chunk when the length is unknown)
                int percent = (int) (progress * 100);
                // lastPercent starts at -1, so the first chunk is always posted. With total
                // 2000000, the ~245 chunks go 0, 0, 1, …, which gives about 101 posts.
                if (total > 0 && percent == lastPercent) {
                    continue;
                }
                lastPercent = percent;
                // Posting hands onProgress to the main thread while this loop keeps reading.
                OkHttpClientManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(url, progress, now, total);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        // File.renameTo does not overwrite an existing file on every platform, so the old file is
        // removed first.
        if (target.exists()) {
            target.delete();
        }
        // A failed rename leaves the complete body in the .part file and reports it by name.
        if (!part.renameTo(target)) {
            throw new IOException("cannot rename " + part);
        }
        return target.getAbsolutePath();
    }

    /**
     * url, destFileDir and destFileName are used without checks, so all three must be set before
     * download or build.
     */
    public static class Builder {
        private String url;
        private String destFileDir;
        private String destFileName;
        private Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        /** Tag of the call, so OkHttpClientManager.cancelTag can stop it. */
        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public OkHttpRequest build() {
            return new OkHttpRequest(this);
        }

        /** Builds the request and starts it as a download. */
        public OkHttpRequest download(ResultCallback<String> callback) {
            // This returns at once; the transfer carries on in the background.
            OkHttpRequest request = build();
            request.download(callback);
            return request;
        }
    }
}
