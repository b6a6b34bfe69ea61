/*
 * Animation-finished callback that runs the static PreviewLipsFragment.postInstagramShare once the
 * animation ends.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final /* synthetic */ class PreviewLipsFragment$$Lambda$37 implements ReboundAnimUtils.Callback {
    private static final PreviewLipsFragment$$Lambda$37 instance = new PreviewLipsFragment$$Lambda$37();

    private PreviewLipsFragment$$Lambda$37() {
    }

    /**
     * It holds no state, so create returns the one shared instance.
     */
    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewLipsFragment.postInstagramShare();
    }
}
