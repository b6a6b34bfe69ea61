/*
 * Runnable that fixes path, flag and shareType at creation and, when run, calls owner.finishShare
 * with them in that order. The constructor is private, so instances come only from the static
 * create method, and the call is deferred until the returned Runnable is run.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.ShareType;

final class PreviewLipsFragment$7$1$2$1$1$1$$Lambda$1
        implements Runnable {
    private final PreviewLipsFragment$7$1$2$1$1$1 owner;
    private final String path;
    private final boolean flag;
    private final ShareType shareType;

    private PreviewLipsFragment$7$1$2$1$1$1$$Lambda$1(PreviewLipsFragment$7$1$2$1$1$1 previewlipsfragment$7$1$2$1$1$1, String s, boolean flag, ShareType sharetype) {
        owner = previewlipsfragment$7$1$2$1$1$1;
        path = s;
        this.flag = flag;
        shareType = sharetype;
    }

    public static Runnable create(PreviewLipsFragment$7$1$2$1$1$1 previewlipsfragment$7$1$2$1$1$1, String s, boolean flag, ShareType sharetype) {
        return new PreviewLipsFragment$7$1$2$1$1$1$$Lambda$1(previewlipsfragment$7$1$2$1$1$1, s, flag, sharetype);
    }

    @Override
    public void run() {
        owner.finishShare(path, flag, shareType);
    }
}
