/*
 * Click listener that passes the clicked view to the static PreviewLipsFragment.onFacebookClick.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final /* synthetic */ class PreviewLipsFragment$$Lambda$13 implements View.OnClickListener {
    private static final PreviewLipsFragment$$Lambda$13 instance = new PreviewLipsFragment$$Lambda$13();

    private PreviewLipsFragment$$Lambda$13() {
    }

    /**
     * It holds no state, so create returns the one shared instance.
     */
    public static View.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        PreviewLipsFragment.onFacebookClick(view);
    }
}
