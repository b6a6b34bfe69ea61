/*
 * handleIntent calls onResponse with the answer it read from the intent.
 */
package com.renvozo.meipaimv.sdk.openapi;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * Receives the answers the Meipai app sends back.
 */
public interface IMeipaiAPIEventHandler {
    void onResponse(BaseResponse resp);
}
