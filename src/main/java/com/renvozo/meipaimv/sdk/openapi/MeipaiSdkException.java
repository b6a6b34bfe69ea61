/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.renvozo.meipaimv.sdk.openapi;

/**
 * Raised when the Meipai app is missing, too old or not the genuine one.
 */
public class MeipaiSdkException extends Exception {
    private static final long serialVersionUID = 2460573411722367917L;

    public MeipaiSdkException(String message) {
        super(message);
    }
}
