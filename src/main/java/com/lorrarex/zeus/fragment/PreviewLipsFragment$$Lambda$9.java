/*
 * Click listener that passes each click, with the clicked view, to onSaveClick on the fragment it
 * was created with.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class PreviewLipsFragment$$Lambda$9 implements View.OnClickListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$9(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * Each call builds a new listener bound to the given fragment.
     */
    public static View.OnClickListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$9(previewLipsFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onSaveClick(view);
    }
}
