/*
 * Base of the response models: Gson fills code and msg from the JSON, and isSuccess compares code
 * with CODE_SUCCESS.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the server's answers: a result code (0 means the request succeeded) and an
 * optional message. Most response models extend it and add their own fields.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = -1416327283216478133L;
    /** Code the server sends when a request succeeded. */
    public static final int CODE_SUCCESS = 0;
    /**
     * A missing code key leaves the int at its default 0, which equals CODE_SUCCESS, so a body
     * without code reads as success.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True when the server answered with the success code; subclasses with their own flag (such as
     * CpaResponse) override this.
     */
    public boolean isSuccess() {
        // Compares code only and ignores msg, so a non-zero code with a null msg still reads as
        // failure.
        return code == CODE_SUCCESS;
    }
}
