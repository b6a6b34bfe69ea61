/*
 * Animation-end callback that, when a rebound animation reports onFinished, passes its fragment,
 * adapter view and item position to PreviewFragment.access$8600.
 */
package com.lorrarex.zeus.fragment;

import android.widget.AdapterView;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class PreviewFragment$$Lambda$23 implements ReboundAnimUtils.Callback {
    private final PreviewFragment fragment;
    /**
     * adapterView and position are fixed at creation, so the finish call reports the item chosen
     * when the callback was made; for example, position 3 is still 3 even if the list changes in
     * the meantime.
     */
    private final AdapterView adapterView;
    private final int position;

    private PreviewFragment$$Lambda$23(PreviewFragment previewFragment, AdapterView adapterView, int i) {
        this.fragment = previewFragment;
        this.adapterView = adapterView;
        this.position = i;
    }

    public static ReboundAnimUtils.Callback create(PreviewFragment previewFragment, AdapterView adapterView, int i) {
        return new PreviewFragment$$Lambda$23(previewFragment, adapterView, i);
    }

    @Override
    public void onFinished() {
        PreviewFragment.access$8600(this.fragment, this.adapterView, this.position);
    }
}
