/*
 * Holds one final ShareType, stored in a field named percent and returned by getShareType.
 */
package com.lorrarex.zeus.event;

import com.lorrarex.zeus.interfaces.ShareType;

public class ShareEvent {
    private final ShareType percent;

    public ShareEvent(ShareType percent) {
        this.percent = percent;
    }

    public ShareType getShareType() {
        return percent;
    }
}
