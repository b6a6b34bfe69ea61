/*
 * Read-only holder of the token answer: with no setters, every value is the one the JSON gave it.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;

/**
 * WeChat's answer to the code exchange. Field names follow WeChat's JSON keys; errcode is set
 * only when the exchange failed.
 */
public class WechatInfo implements Serializable {
    private static final long serialVersionUID = -3016873466018806453L;
    private String access_token;
    /**
     * This is the token lifetime exactly as the answer states it; Java's default 0 remains when
     * the key is absent.
     */
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
    /**
     * This is an int, so an answer without the key leaves 0; any non-zero value is the failure
     * mark and usually arrives with errmsg.
     */
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
