package com.lorrarex.zeus.fragment;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

/**
 * Item click listener for the horizontal list widget; it calls the fragment's onVideoItemClick,
 * passing all four arguments unchanged.
 */
final class PreviewLipsFragment$$Lambda$8 implements AdapterView.OnItemClickListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$8(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    public static AdapterView.OnItemClickListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$8(previewLipsFragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.fragment.onVideoItemClick(adapterView, view, i, j);
    }
}
