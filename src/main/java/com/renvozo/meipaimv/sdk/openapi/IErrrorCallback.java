/*
 * Receives only a text message, with no error code or exception.
 */
package com.renvozo.meipaimv.sdk.openapi;

/**
 * Told why a request could not be sent or an answer could not be read.
 */
public interface IErrrorCallback {
    void errorCall(String message);
}
