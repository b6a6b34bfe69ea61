/*
 * Animation-finished callback that runs the static PreviewLipsFragment.postTwitterShare once the
 * animation ends.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final /* synthetic */ class PreviewLipsFragment$$Lambda$36 implements ReboundAnimUtils.Callback {
    private static final PreviewLipsFragment$$Lambda$36 instance = new PreviewLipsFragment$$Lambda$36();

    private PreviewLipsFragment$$Lambda$36() {
    }

    /**
     * It holds no state, so create returns the one shared instance.
     */
    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewLipsFragment.postTwitterShare();
    }
}
