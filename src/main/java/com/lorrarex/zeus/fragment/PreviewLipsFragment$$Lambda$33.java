/*
 * Animation-finished callback that holds a fragment, an adapter view and a position, and calls
 * openAdUrl with the view and position once the animation ends.
 */
package com.lorrarex.zeus.fragment;

import android.widget.AdapterView;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final /* synthetic */ class PreviewLipsFragment$$Lambda$33 implements ReboundAnimUtils.Callback {
    private final PreviewLipsFragment fragment;
    private final AdapterView adapterView;
    private final int position;

    /**
     * The position is captured at creation, so openAdUrl receives the row chosen when the callback
     * was built. Changes made to the list while the animation runs do not alter it.
     */
    private PreviewLipsFragment$$Lambda$33(PreviewLipsFragment previewLipsFragment, AdapterView adapterView, int i) {
        this.fragment = previewLipsFragment;
        this.adapterView = adapterView;
        this.position = i;
    }

    public static ReboundAnimUtils.Callback create(PreviewLipsFragment previewLipsFragment, AdapterView adapterView, int i) {
        return new PreviewLipsFragment$$Lambda$33(previewLipsFragment, adapterView, i);
    }

    @Override
    public void onFinished() {
        this.fragment.openAdUrl(this.adapterView, this.position);
    }
}
