package com.lorrarex.zeus.fragment;

/**
 * Result of a request made through one of DataClient's helpers: onSuccess with the parsed answer,
 * or onFailure with the server's code (the HTTP status, or -1 when there is none). Both run on the
 * main thread.
 */
public interface MyCallback<T> {
    void onSuccess(T result);

    void onFailure(int code);
}
