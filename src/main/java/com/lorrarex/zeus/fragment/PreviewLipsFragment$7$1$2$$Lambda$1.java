/*
 * Runnable that holds a PreviewLipsFragment$7$1$2 and four arguments fixed at creation. When run,
 * it calls owner.makeCoverAndConcat with them in the same order: firstPath, secondPath, flag,
 * shareType. The constructor is private, so instances come only from create, and the call happens
 * whenever the returned Runnable is run.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.ShareType;

final class PreviewLipsFragment$7$1$2$$Lambda$1
        implements Runnable {
    private final PreviewLipsFragment$7$1$2 owner;
    private final String firstPath;
    private final String secondPath;
    private final boolean flag;
    private final ShareType shareType;

    private PreviewLipsFragment$7$1$2$$Lambda$1(PreviewLipsFragment$7$1$2 previewlipsfragment$7$1$2, String s, String s1, boolean flag, ShareType sharetype) {
        owner = previewlipsfragment$7$1$2;
        firstPath = s;
        secondPath = s1;
        this.flag = flag;
        shareType = sharetype;
    }

    public static Runnable create(PreviewLipsFragment$7$1$2 previewlipsfragment$7$1$2, String s, String s1, boolean flag, ShareType sharetype) {
        return new PreviewLipsFragment$7$1$2$$Lambda$1(previewlipsfragment$7$1$2, s, s1, flag, sharetype);
    }

    @Override
    public void run() {
        owner.makeCoverAndConcat(firstPath, secondPath, flag, shareType);
    }
}
