/*
 * Runnable that keeps a media token, a share type and a text and, when run, calls prepareShare on
 * the enclosing PreviewLipsFragment$19 with them.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.interfaces.ShareType;

final class PreviewLipsFragment$19$$Lambda$1 implements Runnable {
    private final PreviewLipsFragment$19 outer;
    private final MediaToken token;
    private final ShareType shareType;
    private final String text;

    /**
     * The three values are stored as given and passed on unchanged; this runnable does not check
     * them for null.
     */
    private PreviewLipsFragment$19$$Lambda$1(PreviewLipsFragment$19 previewLipsFragment$19, MediaToken mediaToken, ShareType shareType, String str) {
        this.outer = previewLipsFragment$19;
        this.token = mediaToken;
        this.shareType = shareType;
        this.text = str;
    }

    public static Runnable create(PreviewLipsFragment$19 previewLipsFragment$19, MediaToken mediaToken, ShareType shareType, String str) {
        return new PreviewLipsFragment$19$$Lambda$1(previewLipsFragment$19, mediaToken, shareType, str);
    }

    @Override
    public void run() {
        // Each run calls prepareShare again with the same three values, so running the same
        // instance twice repeats the share preparation.
        this.outer.prepareShare(this.token, this.shareType, this.text);
    }
}
