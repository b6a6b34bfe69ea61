/*
 * Base of every request callback: the sender looks at type to decide how to turn the body into T.
 * It then calls the hooks in this order: onBefore, onProgress for downloads, then onResponse or
 * onError, then onAfter.
 */
package com.lorrarex.zeus.api.okhttp.callback;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an OkHttp request made through OkHttpClientManager, OkHttpRequest or DownloadManager.
 * The type argument the subclass gives is read at construction: a String callback receives the raw
 * body (or, for a download, the saved file's path), any other type the body parsed by Gson. All
 * methods except onBefore run on the main thread; tag is the request's id (its url for downloads).
 */
public abstract class ResultCallback<T> {

    /** Used when a caller passes no callback: it ignores every result. */
    public static final ResultCallback<Object> DEFAULT_RESULT_CALLBACK = new ResultCallback<Object>() {
        @Override
        public void onError(String tag, Request request, Exception e) {
        }

        @Override
        public void onResponse(String tag, Object response, boolean fromCache) {
        }
    };

    /** The type the response is delivered as. */
    public Type type;

    public ResultCallback() {
        // getClass() returns the concrete subclass, so the argument that subclass fixed is what
        // gets read; for new ResultCallback<WechatInfo>() {} this yields WechatInfo.
        type = getSuperclassTypeParameter(getClass());
    }

    /**
     * Only the direct superclass is inspected. If class B extends A and A extends
     * ResultCallback<Foo>, then B's superclass is the plain class A, and B falls back to String.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            // A raw subclass gets the body as text.
            return String.class;
        }
        // canonicalize turns the reflected type into Gson's own Type form. For
        // ResultCallback<List<String>> this keeps the parameterized List<String> rather than the
        // raw List.
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /** Called on the calling thread just before the request is queued. */
    public void onBefore(Request request) {
    }

    /** Called after onResponse or onError. */
    public void onAfter() {
    }

    /**
     * Progress of a download: progress is the share that has arrived (0 to 1), current and total
     * are byte counts (total is -1 when the server sends no length).
     */
    public void onProgress(String tag, float progress, float current, float total) {
    }

    public abstract void onError(String tag, Request request, Exception e);

    /**
     * fromCache is the flag the sender passes: OkHttpClientManager passes whether the answer came
     * from a cache, DownloadManager passes true for a saved file.
     */
    public abstract void onResponse(String tag, T response, boolean fromCache);
}
