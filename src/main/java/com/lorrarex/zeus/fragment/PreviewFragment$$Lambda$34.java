/*
 * Forwards the finish of a rebound animation to the static PreviewFragment.onStaticAnimFinished11,
 * with no arguments.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewFragment$$Lambda$34 implements ReboundAnimUtils.Callback {
    /**
     * Holding no fields, the callback is built once and returned unchanged by each create call.
     */
    private static final PreviewFragment$$Lambda$34 instance = new PreviewFragment$$Lambda$34();

    private PreviewFragment$$Lambda$34() {
    }

    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewFragment.onStaticAnimFinished11();
    }
}
