/*
 * List item listener that forwards every click to onAdItemClick on the fragment captured when the
 * listener was built.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.AdapterView;

final /* synthetic */ class PreviewLipsFragment$$Lambda$24 implements AdapterView.OnItemClickListener {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$24(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    public static AdapterView.OnItemClickListener create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$24(previewLipsFragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The adapter view, row view, position and id pass through unchanged, and this listener
        // does no range check on them.
        this.fragment.onAdItemClick(adapterView, view, position, id);
    }
}
