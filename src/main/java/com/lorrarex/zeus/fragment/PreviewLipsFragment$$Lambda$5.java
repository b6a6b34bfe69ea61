/*
 * Click listener that passes each click, with the clicked view, to onBackClick on the fragment it
 * was created with.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class PreviewLipsFragment$$Lambda$5 implements View.OnClickListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$5(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * Each call builds a new listener bound to the given fragment.
     */
    public static View.OnClickListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$5(previewLipsFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackClick(view);
    }
}
