/*
 * Reply of getLiveDownloadInfo holding content and image strings. Neither field has
 * @SerializedName, so both are matched by field name, and both have getters only.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;

public class DownloadInfo extends BaseResponse implements Serializable{
    private static final long serialVersionUID = -4755565246019191829L;
    private String content;
    private String image;
    public String getContent() {
        return content;
    }
    public String getImage() {
        return image;
    }

}
