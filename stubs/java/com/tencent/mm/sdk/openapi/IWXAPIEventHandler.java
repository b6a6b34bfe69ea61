// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by Maven; the served
// com.tencent.mm.opensdk has other packages and names): receives what WeChat sends back to the app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
