package com.lorrarex.zeus.fragment;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

/**
 * Item click listener for the horizontal list widget; it goes through access$12900 to reach the
 * fragment method, passing all four arguments unchanged.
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
        PreviewLipsFragment.access$12900(this.fragment, adapterView, view, i, j);
    }
}
