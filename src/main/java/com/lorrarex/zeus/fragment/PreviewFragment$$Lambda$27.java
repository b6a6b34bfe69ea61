/*
 * Turns the end of a rebound animation into a call to the static
 * PreviewFragment.onStaticAnimFinished4.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewFragment$$Lambda$27 implements ReboundAnimUtils.Callback {
    /**
     * One shared instance serves every create call, since no fragment or other value is stored.
     */
    private static final PreviewFragment$$Lambda$27 instance = new PreviewFragment$$Lambda$27();

    private PreviewFragment$$Lambda$27() {
    }

    public static ReboundAnimUtils.Callback create() {
        return instance;
    }

    @Override
    public void onFinished() {
        PreviewFragment.onStaticAnimFinished4();
    }
}
