/*
 * Adapts Retrofit's two-argument Callback to a one-argument form: success drops the Response and
 * forwards only the parsed body, and failure drops the RetrofitError so subclasses learn only that
 * the call failed.
 */
package com.lorrarex.zeus.api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A shorter form of Retrofit's Callback for callers that need only the result: success hands the
 * parsed body to onSuccess, failure calls onFail. Both run on the main thread, like any Retrofit
 * callback; DataClient's own helpers (uploadVideo) answer through it the same way.
 */
public abstract class RequestCallback<T> implements Callback<T> {

    /**
     * Every subclass must implement this; it receives the body exactly as Retrofit parsed it.
     */
    public abstract void onSuccess(T result);

    /** Called when the request failed; does nothing unless overridden. */
    public void onFail() {
    }

    @Override
    public void success(T t, Response response) {
        onSuccess(t);
    }

    @Override
    public void failure(RetrofitError error) {
        // The error detail is discarded here, so a subclass that needs the status or the cause
        // must override failure itself.
        onFail();
    }
}
