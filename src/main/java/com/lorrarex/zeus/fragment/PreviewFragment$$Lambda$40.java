/*
 * Passes the completion of a rebound animation to onAnimFinished6 on the fragment captured at
 * creation.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewFragment$$Lambda$40 implements ReboundAnimUtils.Callback {
    private final PreviewFragment fragment;

    private PreviewFragment$$Lambda$40(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    /**
     * Every call makes a new callback whose final fragment field fixes which fragment receives the
     * finish call.
     */
    public static ReboundAnimUtils.Callback create(PreviewFragment previewFragment) {
        return new PreviewFragment$$Lambda$40(previewFragment);
    }

    @Override
    public void onFinished() {
        this.fragment.onAnimFinished6();
    }
}
