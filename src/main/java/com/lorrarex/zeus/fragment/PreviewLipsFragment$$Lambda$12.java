/*
 * Click listener that forwards each click, with the clicked view, to onWechatClick on the fragment
 * captured when the listener was built.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final /* synthetic */ class PreviewLipsFragment$$Lambda$12 implements View.OnClickListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$12(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * Each call builds a new listener because each one is bound to its own fragment.
     */
    public static View.OnClickListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$12(previewLipsFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onWechatClick(view);
    }
}
