// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by Maven; the served
// com.tencent.mm.opensdk has other packages and names): WeChat's reply to a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    /** Reply codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
