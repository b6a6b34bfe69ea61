/*
 * Rebound animation callback bound to one fragment; when the animation finishes it calls
 * finishWithStayTime on that fragment.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewLipsFragment$$Lambda$49 implements ReboundAnimUtils.Callback {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$49(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * Each call builds a new callback that keeps the fragment it was given.
     */
    public static ReboundAnimUtils.Callback create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$49(previewLipsFragment);
    }

    @Override
    public void onFinished() {
        this.fragment.finishWithStayTime();
    }
}
