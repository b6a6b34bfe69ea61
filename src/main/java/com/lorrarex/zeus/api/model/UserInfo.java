/*
 * Response model that extends BaseResponse with sign, nick and userid. With no @SerializedName,
 * each field binds to the JSON key of its own name and has no setter.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;

public class UserInfo extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 4241537589038836104L;

    private int sign;
    private String nick;
    private String userid;

    public int getSign() {
        return sign;
    }

    public String getNick() {
        return nick;
    }

    public String getUserid() {
        return userid;
    }
}
