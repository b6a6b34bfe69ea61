/*
 * Fixes only the command type; reading and writing the bundle is all BaseResponse's.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * The Meipai app's answer to a MeipaiSendMessageRequest (command type 1).
 */
public class MeipaiSendMessageResponse extends BaseResponse {

    @Override
    public int getType() {
        return 1;
    }
}
