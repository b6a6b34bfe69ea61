/*
 * Builds one OkHttpClient and one RestAdapter at class load and again on every setBaseUrl, then
 * points the many public static service fields at the four service instances that adapter creates.
 * The adapter's interceptor adds the device id header to every Retrofit call; the upload request,
 * which goes through OkHttp directly, adds it itself. Class loading calls build, which reads
 * server_url through ZeusApplication.getContext, so the class must not be loaded before the
 * application's onCreate. The helpers hand their results to callers on the main thread through a
 * shared Handler.
 */
package com.lorrarex.zeus.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.api.model.UploadResult;
import com.lorrarex.zeus.api.model.VideoContent;
import com.lorrarex.zeus.api.okhttp.UserDataService;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.api.okhttp.request.OkHttpRequest;
import com.lorrarex.zeus.fragment.MyCallback;
import com.lorrarex.zeus.interfaces.PercentCallback;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The app's way to its content server. One Retrofit RestAdapter is built on the base address the
 * string resource server_url sets (or the one given to setBaseUrl), and the static fields are its
 * services under the names the screens use. Every request carries the device id in the
 * "deviceUuid" header: the server encodes the keys the app decodes with ByteEncrypt using that id,
 * as ByteEncrypt's key starts with it.
 *
 * The static helpers do what no Retrofit interface declares: uploads (multipart to /upload, with
 * progress), the greeting video request, font files and plain downloads.
 */
public final class DataClient {

    /** Header that carries SystemUtils.getDeviceIdCached to the server. */
    public static final String DEVICE_ID_HEADER = "deviceUuid";

    /**
     * All the CommenDataService fields hold one instance, as do the AdDataService, UserDataService
     * and MeiboService groups. build reassigns them all, so a service a caller keeps still points
     * at the server it was built for.
     */
    public static CommenDataService api;
    public static CommenDataService apiService;
    public static CommenDataService service;
    public static CommenDataService dialogueService;
    public static CommenDataService downloadService;
    public static CommenDataService roomApi;
    public static CommenDataService wechatApi;
    public static AdDataService adApi;
    public static AdDataService adService;
    public static UserDataService userApi;
    public static UserDataService starService;
    public static UserDataService gifApi;
    public static MeiboService cpaApi;
    public static MeiboService cpaService;

    /**
     * Null until setBaseUrl is given a url; getBaseUrl then falls back to the server_url resource.
     */
    private static String baseUrl;
    /**
     * Replaced on every build; downloadBitmap and upload read the field at call time and use
     * whichever client is current.
     */
    private static OkHttpClient client;
    /**
     * Moves callbacks from OkHttp's worker threads onto the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gson instances are thread-safe, so this one serves every upload answer.
     */
    private static final Gson gson = new Gson();

    static {
        build();
    }

    private DataClient() {
    }

    /**
     * Points every service at another server (tests on another port); null goes back to the
     * server_url setting.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Rebuilds the client and every service at once, under the class lock that getBaseUrl and
        // build also hold.
        build();
    }

    /** The address the services use, without a trailing "/". */
    public static synchronized String getBaseUrl() {
        String url = baseUrl != null ? baseUrl : ZeusApplication.getContext().getString(R.string.server_url);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static synchronized void build() {
        client = new OkHttpClient();
        // These timeouts apply to every Retrofit call and to the uploads and downloads made here.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setClient(new OkClient(client))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Read on each request rather than at build time, so an id that becomes
                        // available later is still sent.
                        String deviceId = deviceId();
                        // When there is no id, the header is left out rather than sent empty.
                        if (!TextUtils.isEmpty(deviceId)) {
                            request.addHeader(DEVICE_ID_HEADER, deviceId);
                        }
                    }
                })
                .build();
        CommenDataService common = adapter.create(CommenDataService.class);
        AdDataService ads = adapter.create(AdDataService.class);
        UserDataService users = adapter.create(UserDataService.class);
        MeiboService meibo = adapter.create(MeiboService.class);
        api = apiService = service = dialogueService = downloadService = roomApi = wechatApi = common;
        adApi = adService = ads;
        userApi = starService = gifApi = users;
        cpaApi = cpaService = meibo;
    }

    /**
     * The id ByteEncrypt puts in front of its key; "" when the device gives none (ByteEncrypt then
     * uses its key alone, and so does the server when no id is sent).
     */
    static String deviceId() {
        try {
            String id = SystemUtils.getDeviceIdCached(ZeusApplication.getContext());
            return id != null ? id : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Address of a picture at the given size on the given background colour; the size and colour
     * are sent as query parameters (w, h, bg as RRGGBB). An empty url gives Uri.EMPTY.
     */
    public static Uri buildImageUri(String url, int width, int height, int color) {
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .appendQueryParameter("bg", String.format("%06x", color & 0xffffff))
                .build();
    }

    /**
     * Downloads and decodes a picture on the calling thread (never the main thread); a failed
     * download, an error status or data that is not a picture throws IOException.
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        // execute blocks the calling thread until the response headers arrive.
        com.squareup.okhttp.Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing, so the connection is released.
            response.body().close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        Bitmap bitmap;
        InputStream in = response.body().byteStream();
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            // Closed in finally, so the stream is released even when decoding throws.
            in.close();
        }
        // decodeStream returns null for data it cannot decode rather than throwing.
        if (bitmap == null) {
            throw new IOException("not a picture: " + url);
        }
        return bitmap;
    }

    /**
     * Asks the server for the clips of a greeting (createVideo). The "k" field is Jieba's key over
     * the app version, mode, words and bless type. A response with a code other than 0, or a
     * failed request, goes to onFailure with that code (the HTTP status, or -1 without one).
     */
    public static void fetchVideoContent(String words, String original, int mode, int blessType, final MyCallback<VideoContent> callback) {
        String key = Jieba.key(SystemUtils.getFullVersion(ZeusApplication.getContext()), String.valueOf(mode), words, String.valueOf(blessType));
        api.createVideo(words, original, mode, blessType, key, new Callback<VideoContent>() {
            @Override
            public void success(VideoContent content, Response response) {
                // Retrofit runs these callbacks on the main thread on Android, so the caller's
                // callback runs there too.
                if (content != null && content.getCode() == 0) {
                    callback.onSuccess(content);
                } else {
                    // A null body counts as code -1, the same as a request without an HTTP status.
                    callback.onFailure(content != null ? content.getCode() : -1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network errors carry no response and give -1; HTTP errors give their status, for
                // example 500.
                callback.onFailure(error.getResponse() != null ? error.getResponse().getStatus() : -1);
            }
        });
    }

    /**
     * Fetches the font that draws text in the given style (GET /font) into the cache folder, named
     * by the md5 of style and text; a font already there is answered at once. The callback gets
     * the request url as tag, the font's path, and whether it had to be downloaded.
     */
    public static void requestFont(Context context, String text, int type, final ResultCallback<String> callback) {
        // Uri encodes the text as a query value, so any characters can be asked for.
        final String url = Uri.parse(getBaseUrl() + "/font").buildUpon()
                .appendQueryParameter("text", text)
                .appendQueryParameter("type", String.valueOf(type))
                .build().toString();
        final String dir = DirManager.getCacheDir() + "fonts/";
        // Example: type 2 and text "hi" give md5("2:hi") + ".ttf"; because the type is part of the
        // name, two styles of the same text are separate files.
        final String name = StringUtils.md5(type + ":" + text) + ".ttf";
        final File file = new File(dir + name);
        if (file.isFile()) {
            // Even a cached font is answered through the handler, so the callback always runs
            // later on the main thread, never inside this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(url, file.getAbsolutePath(), false);
                    callback.onAfter();
                }
            });
            return;
        }
        // The download goes to the same folder and name, so the next request for this style and
        // text is a cache hit.
        new OkHttpRequest.Builder().url(url).destFileDir(dir).destFileName(name).download(new ResultCallback<String>() {
            @Override
            public void onError(String tag, Request request, Exception e) {
                callback.onError(tag, request, e);
            }

            @Override
            public void onResponse(String tag, String path, boolean fromCache) {
                // The tag and path from the download are passed on, but the flag is always true
                // here to say the font was downloaded.
                callback.onResponse(tag, path, true);
            }

            @Override
            public void onAfter() {
                callback.onAfter();
            }
        });
    }

    /** Uploads a file (a GIF or its thumb); the answer's mediaKey is the key it is stored under. */
    public static void uploadFile(String path, Callback<MediaToken> callback, PercentCallback percent) {
        upload(path, "file", MediaToken.class, callback, percent);
    }

    /** Uploads a picture (an avatar); the answer's url + mediaKey is its address. */
    public static void uploadImage(String path, Callback<MediaToken> callback, PercentCallback percent) {
        upload(path, "image", MediaToken.class, callback, percent);
    }

    /** Uploads a video or its cover for sharing; the answer carries the key and the share pages. */
    public static void uploadMedia(String path, Callback<MediaToken> callback, PercentCallback percent) {
        upload(path, "media", MediaToken.class, callback, percent);
    }

    /**
     * Uploads a finished lip-sync video; onSuccess gets its key and share pages, onFail any
     * failure.
     */
    public static void uploadVideo(String path, RequestCallback<UploadResult> callback, PercentCallback percent) {
        // upload takes a Callback, so RequestCallback must be a Retrofit Callback of UploadResult;
        // the answer is parsed as UploadResult and no mediaKey is set.
        upload(path, "video", UploadResult.class, callback, percent);
    }

    /**
     * Posts the file as the multipart part "file" (with its kind) to /upload. Progress (0 to 1)
     * and the answer arrive on the main thread; the key of the answer is set as a MediaToken's
     * mediaKey.
     */
    private static <T> void upload(final String path, String kind, final Class<T> type, final Callback<T> callback, final PercentCallback percent) {
        final String url = getBaseUrl() + "/upload";
        // A null path becomes an empty name, which isFile rejects, so it takes the no-file branch.
        final File file = new File(path == null ? "" : path);
        if (!file.isFile()) {
            // The failure is posted rather than called, so the callback never runs inside upload.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(RetrofitError.unexpectedError(url, new IOException("no file " + path)));
                }
            });
            return;
        }
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("kind", kind)
                .addFormDataPart("file", file.getName(), new ProgressBody(RequestBody.create(MediaType.parse("application/octet-stream"), file), percent))
                .build();
        Request.Builder builder = new Request.Builder().url(url).post(body);
        // Added here because this request bypasses the RestAdapter and its interceptor.
        String deviceId = deviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            builder.header(DEVICE_ID_HEADER, deviceId);
        }
        // enqueue runs the call on OkHttp's own threads; every outcome is posted back to the
        // handler.
        client.newCall(builder.build()).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(RetrofitError.networkError(url, e));
                    }
                });
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response okResponse) throws IOException {
                // string reads the whole body and closes it before the status is checked; on an
                // error status the text is not used.
                String text = okResponse.body().string();
                // A Retrofit Response with no headers and no body, built only so callbacks get the
                // url, status and message.
                final Response response = new Response(url, okResponse.code(), okResponse.message(),
                        Collections.<Header>emptyList(), null);
                if (!okResponse.isSuccessful()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // No converter is passed (null), so callers get the status from the
                            // response, not a parsed error body.
                            callback.failure(RetrofitError.httpError(url, response, null, type));
                        }
                    });
                    return;
                }
                T result;
                try {
                    // Gson fills the fields of type from the JSON; a body that is not valid JSON
                    // for it throws a runtime exception, caught below.
                    result = gson.fromJson(text, type);
                    if (result instanceof MediaToken) {
                        // The answer's "key" field is read again and set as mediaKey, or null when
                        // absent; other types are passed on as Gson parsed them.
                        JsonObject json = new JsonParser().parse(text).getAsJsonObject();
                        ((MediaToken) result).setMediaKey(json.has("key") ? json.get("key").getAsString() : null);
                    }
                } catch (RuntimeException e) {
                    // A body that cannot be parsed is reported as a network error with the text
                    // attached, through the same path as a failed call.
                    onFailure(okResponse.request(), new IOException("bad answer: " + text, e));
                    return;
                }
                final T answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(answer, response);
                    }
                });
            }
        });
    }

    /**
     * A request body that reports the share of it written so far to a PercentCallback (on the
     * main thread, at most once per whole percent).
     */
    private static class ProgressBody extends RequestBody {
        /**
         * The wrapped body supplies the type, length and bytes; this class only counts what is
         * written.
         */
        private final RequestBody body;
        private final PercentCallback percent;

        ProgressBody(RequestBody body, PercentCallback percent) {
            this.body = body;
            this.percent = percent;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Can be -1 when the length is unknown; the share is then always 0.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                // Kept per writeTo call, so a request that is written again counts from zero.
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: with total 2,000,000 bytes and 1,000,000 written, this gives 50,
                    // which is reported as 0.5.
                    final int now = total > 0 ? (int) (written * 100 / total) : 0;
                    // The first write always posts, since lastPercent starts at -1; after that
                    // only a change of whole percent posts, for example from 50 to 51.
                    if (percent != null && now != lastPercent) {
                        lastPercent = now;
                        // Writes run on OkHttp's thread; the final copy of now carries each value
                        // to the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                percent.onPercent(now / 100.0);
                            }
                        });
                    }
                }
            });
            // The inner body writes into the counting sink rather than straight into sink.
            body.writeTo(counting);
            // Flushes the buffer that Okio.buffer added; without it the last bytes could stay
            // there and never reach the request.
            counting.flush();
        }
    }
}
