/*
 * Rebound animation callback that calls the static postFacebookShare on PreviewLipsFragment when
 * the animation finishes.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewLipsFragment$$Lambda$44 implements ReboundAnimUtils.Callback {
    /**
     * Holds no fragment reference, so create hands every caller this one shared instance.
     */
    private static final PreviewLipsFragment$$Lambda$44 instance = new PreviewLipsFragment$$Lambda$44();

    private PreviewLipsFragment$$Lambda$44() {
    }

    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewLipsFragment.postFacebookShare();
    }
}
