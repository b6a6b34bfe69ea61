/*
 * Animation-finished callback that runs the static PreviewLipsFragment.postCopyLinkShare once the
 * animation ends.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final /* synthetic */ class PreviewLipsFragment$$Lambda$34 implements ReboundAnimUtils.Callback {
    private static final PreviewLipsFragment$$Lambda$34 instance = new PreviewLipsFragment$$Lambda$34();

    private PreviewLipsFragment$$Lambda$34() {
    }

    /**
     * It holds no state, so create returns the one shared instance.
     */
    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewLipsFragment.postCopyLinkShare();
    }
}
