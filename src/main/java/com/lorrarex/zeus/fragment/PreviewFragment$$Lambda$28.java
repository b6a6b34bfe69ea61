/*
 * Forwards a rebound animation's completion to the static PreviewFragment.onStaticAnimFinished5,
 * with no arguments.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewFragment$$Lambda$28 implements ReboundAnimUtils.Callback {
    /**
     * Holding no fields, the callback is created once and the same instance is returned by each
     * create call.
     */
    private static final PreviewFragment$$Lambda$28 instance = new PreviewFragment$$Lambda$28();

    private PreviewFragment$$Lambda$28() {
    }

    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewFragment.onStaticAnimFinished5();
    }
}
