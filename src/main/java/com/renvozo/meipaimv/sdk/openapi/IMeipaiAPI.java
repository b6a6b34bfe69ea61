/*
 * Checks for the installed Meipai app, starts it with a request and reads its answer. Errors can
 * be reported through the callback set with setIErrorCallbackInterface, and getMeipaiAppInstallUrl
 * gives an address for installing the app.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;

/**
 * What a third-party app can ask of the Meipai app: whether it is installed and supports the share
 * API, sending it a request, and reading its answer from the intent it relaunches the app with.
 */
public interface IMeipaiAPI {

    /**
     * Reads a Meipai answer from the intent and passes it to the handler; false when the intent
     * carries none.
     */
    boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler);

    boolean isMeipaiAppInstalled();

    boolean isMeipaiAppSupportAPI();

    /**
     * Starts the Meipai app with the request; true when it was handed over.
     */
    boolean sendRequest(Activity activity, BaseRequest req);

    String getMeipaiAppInstallUrl();

    void setIErrorCallbackInterface(IErrrorCallback callback);
}
