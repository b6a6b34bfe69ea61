/*
 * Process-wide holder of one OkHttpClient, a main-thread Handler and a Gson instance. enqueue runs
 * a request in the background, turns HTTP 400–599 into errors, and either passes the body through
 * as a String or parses it with Gson into the callback's type. sendFailedCallback and
 * sendSuccessCallback post every result to the main looper. Each delivery calls onError or
 * onResponse and then onAfter, so callbacks touch UI state only on the main thread.
 */
package com.lorrarex.zeus.api.okhttp;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

public class OkHttpClientManager {

    /**
     * Created lazily by getInstance. After that, the same client, handler and gson are shared by
     * every caller.
     */
    private static OkHttpClientManager instance;
    private OkHttpClient okHttpClient;
    private Handler handler;
    Gson gson;

    private OkHttpClientManager() {
        okHttpClient = new OkHttpClient();
        // Passing null as the store makes CookieManager use its default in-memory store.
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the responding host, so
        // cookies live only as long as the process.
        okHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        // Only the connect timeout is set, to 3000 ms. Read and write timeouts keep the client
        // defaults.
        okHttpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        // Binding to the main looper is what makes both send methods deliver on the UI thread,
        // whatever thread OkHttp calls back on.
        handler = new Handler(Looper.getMainLooper());
        // Default Gson already skips static and transient fields. On API 23 and above, final
        // fields are skipped as well.
        if (Build.VERSION.SDK_INT >= 23) {
            gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
        } else {
            gson = new Gson();
        }
    }

    public static OkHttpClientManager getInstance() {
        // The first check avoids locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * tag is only forwarded to the callbacks. It is not set on the Request, so cancelTag can stop
     * this call only if the caller tagged the Request itself.
     */
    public void enqueue(final String tag, final Request request, ResultCallback callback) {
        // A null callback becomes DEFAULT_RESULT_CALLBACK, so the code below can call onBefore and
        // read type without null checks.
        if (callback == null) {
            callback = ResultCallback.DEFAULT_RESULT_CALLBACK;
        }
        final ResultCallback resultCallback = callback;
        // onBefore runs synchronously on the calling thread, before the call is queued.
        callback.onBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(tag, request, e, resultCallback);
            }

            @Override
            public void onResponse(Response response) {
                // For example, a 404 or 500 response has its body text read and wrapped as a
                // RuntimeException message for onError. If reading that body throws, only a stack
                // trace is printed and no callback, not even onAfter, is delivered.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        sendFailedCallback(tag, request, new RuntimeException(response.body().string()), resultCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    String string = response.body().string();
                    // A callback typed as String receives the raw body, and Gson is bypassed.
                    if (resultCallback.type == String.class) {
                        sendSuccessCallback(tag, string, resultCallback, false);
                        return;
                    }

                    // Any other type is parsed from the body. With a callback typed as TagList,
                    // for instance, object is a TagList whose list is filled from the "list" key.
                    Object object = gson.fromJson(string, resultCallback.type);
                    sendSuccessCallback(tag, object, resultCallback, false);

                } catch (IOException e) {
                    // Failures while reading or parsing are both reported through onError with the
                    // request taken from the response.
                    sendFailedCallback(tag, response.request(), e, resultCallback);
                } catch (JsonParseException e) {
                    sendFailedCallback(tag, response.request(), e, resultCallback);
                }
            }
        });
    }

    /**
     * Posts onError and then onAfter in one Runnable, so onAfter always follows the error on the
     * main thread. A null callback is ignored.
     */
    public void sendFailedCallback(final String tag, final Request request, final Exception e, final ResultCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(tag, request, e);
                    callback.onAfter();
                }
            });
        }
    }

    /**
     * isFromCache is passed through unchanged, and enqueue always passes false.
     */
    public void sendSuccessCallback(final String tag, final Object object, final ResultCallback callback, final boolean isFromCache) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(tag, object, isFromCache);
                    callback.onAfter();
                }
            });
        }
    }

    /**
     * Cancels calls whose Request carries this tag, through OkHttpClient.cancel.
     */
    public void cancelTag(Object tag) {
        okHttpClient.cancel(tag);
    }
}
