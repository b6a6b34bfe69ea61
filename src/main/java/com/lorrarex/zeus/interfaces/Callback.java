/*
 * Generic result callback whose success and error methods both receive a T.
 */
package com.lorrarex.zeus.interfaces;

public interface Callback<T> {
    void onSuccess(T response);
    void onError(T response);
}
