// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by Maven; the served
// com.tencent.mm.opensdk has other packages and names): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Made by WXAPIFactory.
 */
public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when WeChat is not installed. */
    boolean sendReq(BaseReq req);

    /**
     * Called by the app's WeChat entry screen with the intent that opened it; the handler gets
     * WeChat's replies (here: those a test sends with WXAPIFactory.sendTestResp).
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
