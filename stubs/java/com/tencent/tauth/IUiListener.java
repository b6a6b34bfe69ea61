// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, QQ sign-in and share, not served by
// Maven): the listener a QQ call answers through.
package com.tencent.tauth;

/**
 * Told on the main thread how a QQ call ended; onComplete gets a JSONObject.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
