/*
 * Converts view clicks into calls to the static PreviewFragment.onStaticViewClick6 with the
 * clicked view.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class PreviewFragment$$Lambda$15 implements View.OnClickListener {
    /**
     * Since the listener keeps no state, create always returns this same shared instance.
     */
    private static final PreviewFragment$$Lambda$15 instance = new PreviewFragment$$Lambda$15();

    private PreviewFragment$$Lambda$15() {
    }

    public static View.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        PreviewFragment.onStaticViewClick6(view);
    }
}
