/*
 * Reply of getPushRefreshDate, holding a single long pushDate read from the JSON key of the same
 * name.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushRefreshDate extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 4596824735496179001L;
    @SerializedName("pushDate")
    private long pushDate;
    public long getPushDate() {
        return pushDate;
    }
}
