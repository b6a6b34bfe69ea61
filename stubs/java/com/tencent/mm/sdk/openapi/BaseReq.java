// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by Maven; the served
// com.tencent.mm.opensdk has other packages and names): a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    /** The command type (ConstantsAPI-like: 1 auth, 2 send message). */
    public abstract int getType();
}
