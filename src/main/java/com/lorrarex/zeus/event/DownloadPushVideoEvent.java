package com.lorrarex.zeus.event;

/**
 * Carries the url of the pushed video to download.
 */
public class DownloadPushVideoEvent {
    private String url;

    public DownloadPushVideoEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
