/*
 * Animation-finished callback that runs the static PreviewLipsFragment.postSmsShare once the
 * animation ends.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final /* synthetic */ class PreviewLipsFragment$$Lambda$38 implements ReboundAnimUtils.Callback {
    private static final PreviewLipsFragment$$Lambda$38 instance = new PreviewLipsFragment$$Lambda$38();

    private PreviewLipsFragment$$Lambda$38() {
    }

    /**
     * It holds no state, so create returns the one shared instance.
     */
    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewLipsFragment.postSmsShare();
    }
}
