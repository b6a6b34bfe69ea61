/*
 * Reply of getFfmpeg, exposing the single url string from the response.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;

/**
 * 获取下载 FFmpeg 链接
 */
public class FFmpegModel extends BaseResponse implements Serializable{

    private String url;

    public String getUrl() {
        return url;
    }

}
