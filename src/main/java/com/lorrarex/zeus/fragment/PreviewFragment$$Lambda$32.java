/*
 * Relays the finish of a rebound animation to the static, argument-free
 * PreviewFragment.onStaticAnimFinished9.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewFragment$$Lambda$32 implements ReboundAnimUtils.Callback {
    /**
     * A stateless callback is safe to share, so create returns this same instance every time.
     */
    private static final PreviewFragment$$Lambda$32 instance = new PreviewFragment$$Lambda$32();

    private PreviewFragment$$Lambda$32() {
    }

    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewFragment.onStaticAnimFinished9();
    }
}
