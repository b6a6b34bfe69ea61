/*
 * Holds a skin package's download address and version number on top of what BaseResponse carries,
 * each with a plain getter and setter.
 */
package com.lorrarex.zeus.api.model;

/**
 * 皮肤信息
 */
public class SkinStyle extends BaseResponse {

    private String packageurl;
    private int version;

    public String getPackageurl() {
        return packageurl;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
