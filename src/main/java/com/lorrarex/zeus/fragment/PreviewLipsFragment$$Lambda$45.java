package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

/**
 * Rebound animation callback bound to one fragment instance; when the animation ends it calls
 * shareWechat on that fragment.
 */
final class PreviewLipsFragment$$Lambda$45 implements ReboundAnimUtils.Callback {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$45(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    public static ReboundAnimUtils.Callback create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$45(previewLipsFragment);
    }

    @Override
    public void onFinished() {
        this.fragment.shareWechat();
    }
}
