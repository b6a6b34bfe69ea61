/*
 * Reply of MeiboService.getCpaByDevice, holding a message string and a success flag read from
 * JSON.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

public class CpaResponse extends BaseResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public String getMessage() {
        return message;
    }

    /**
     * Overrides BaseResponse's isSuccess to return this class's own parsed success field.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }
}
