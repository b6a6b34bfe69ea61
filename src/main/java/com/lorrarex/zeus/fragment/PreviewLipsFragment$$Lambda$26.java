/*
 * Runnable that calls shareAfterSelect on the captured fragment, using a share type and flag that
 * were fixed when the runnable was built.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.ShareType;

final /* synthetic */ class PreviewLipsFragment$$Lambda$26 implements Runnable {
    private final PreviewLipsFragment fragment;
    private final ShareType shareType;
    private final boolean flag;

    /**
     * The share type and flag are stored here. A later run therefore passes these same values,
     * even if the fragment's own state has changed in the meantime.
     */
    private PreviewLipsFragment$$Lambda$26(PreviewLipsFragment previewLipsFragment, ShareType shareType, boolean flag) {
        this.fragment = previewLipsFragment;
        this.shareType = shareType;
        this.flag = flag;
    }

    public static Runnable create(PreviewLipsFragment previewLipsFragment, ShareType shareType, boolean flag) {
        return new PreviewLipsFragment$$Lambda$26(previewLipsFragment, shareType, flag);
    }

    @Override
    public void run() {
        // Both captured values go to shareAfterSelect in the order they were given to create.
        this.fragment.shareAfterSelect(this.shareType, this.flag);
    }
}
