/*
 * Forwards item clicks from an adapter-backed view to the bound fragment's onItemClicked, with the
 * same adapter view, item view, position and row id.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.AdapterView;

final class PreviewFragment$$Lambda$21 implements AdapterView.OnItemClickListener {
    private final PreviewFragment fragment;

    private PreviewFragment$$Lambda$21(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    /**
     * A new listener is made per call, and it keeps its fragment reachable for as long as the
     * adapter view holds the listener.
     */
    public static AdapterView.OnItemClickListener create(PreviewFragment previewFragment) {
        return new PreviewFragment$$Lambda$21(previewFragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.fragment.onItemClicked(adapterView, view, i, j);
    }
}
