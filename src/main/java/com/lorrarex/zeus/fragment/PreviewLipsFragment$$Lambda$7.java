/*
 * Item click listener for the horizontal list widget; it calls the fragment's onMusicItemClick
 * with the list, the clicked view, the position and the row id unchanged.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

final class PreviewLipsFragment$$Lambda$7 implements AdapterView.OnItemClickListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$7(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * Each call builds a new listener bound to the given fragment.
     */
    public static AdapterView.OnItemClickListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$7(previewLipsFragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.fragment.onMusicItemClick(adapterView, view, i, j);
    }
}
