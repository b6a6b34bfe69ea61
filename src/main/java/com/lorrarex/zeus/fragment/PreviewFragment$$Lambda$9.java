/*
 * Forwards view clicks to the bound fragment's onViewClick7, passing along the view that was
 * clicked.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class PreviewFragment$$Lambda$9 implements View.OnClickListener {
    private final PreviewFragment fragment;

    private PreviewFragment$$Lambda$9(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    /**
     * Every call yields a new listener tied to this fragment, unlike the stateless click listeners
     * that reuse one instance.
     */
    public static View.OnClickListener create(PreviewFragment previewFragment) {
        return new PreviewFragment$$Lambda$9(previewFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onViewClick7(view);
    }
}
