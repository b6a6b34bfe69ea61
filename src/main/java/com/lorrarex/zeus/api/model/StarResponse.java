/*
 * Response that extends BaseResponse with one read-only integer, bound to the JSON key "r" and set
 * only by deserialization.
 */
package com.lorrarex.zeus.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 5102124539627792249L;

    @SerializedName("r")
    private int r;

    public int getR() {
        return r;
    }

}
