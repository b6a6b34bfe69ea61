// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by Maven; the served
// com.tencent.mm.opensdk has other packages and names): the sign-in request and its reply.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    private SendAuth() {
    }

    /** Asks WeChat to sign the user in for the given scope. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    /** The sign-in reply: on ERR_OK, the code the app trades for an access token. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
