/*
 * Profile holder whose only mutator is setOpenId, so openid can be joined in after parsing.
 * getOpenId and setOpenId use different casing from the openid field they reach.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;

/**
 * A WeChat user's profile; field names follow WeChat's JSON keys. The openid is copied in from
 * the token answer with setOpenId.
 */
public class WechatUserInfo implements Serializable {
    private static final long serialVersionUID = 7386271059906343524L;
    private String openid;
    private String nickname;
    /**
     * This keeps the number the JSON carries, with no mapping here; an absent key leaves 0.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenId() {
        return openid;
    }

    /**
     * This is the only setter, so every other profile field keeps its parsed value.
     */
    public void setOpenId(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
