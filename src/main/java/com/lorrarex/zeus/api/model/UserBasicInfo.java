/*
 * Read-only Gson model with three strings for a room's host, each null when its key is absent.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The host of a live room: nickname, avatar address and the user name (the Meibo id) shown and
 * copied in the room.
 */
public class UserBasicInfo implements Serializable {
    private static final long serialVersionUID = 8116283357120455934L;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("avatar")
    private String avatar;
    /**
     * The JSON keys are camelCase exactly as written in the annotations, so userName and nickName
     * are separate keys.
     */
    @SerializedName("userName")
    private String userName;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }
}
