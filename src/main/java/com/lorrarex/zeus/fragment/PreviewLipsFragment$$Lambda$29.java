/*
 * Relays progress values to updatePercent on the fragment captured when the callback was built.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.PercentCallback;

final /* synthetic */ class PreviewLipsFragment$$Lambda$29 implements PercentCallback {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$29(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    public static PercentCallback create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$29(previewLipsFragment);
    }

    @Override
    public void onPercent(double d) {
        // The double is passed on as received, with no scaling or clamping here.
        this.fragment.updatePercent(d);
    }
}
