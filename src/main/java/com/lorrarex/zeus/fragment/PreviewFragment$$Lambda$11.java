/*
 * Routes view clicks to the static PreviewFragment.onStaticViewClick2 with the clicked view as its
 * argument.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class PreviewFragment$$Lambda$11 implements View.OnClickListener {
    /**
     * One shared, stateless instance serves all create calls, so handing it to several views is
     * harmless.
     */
    private static final PreviewFragment$$Lambda$11 instance = new PreviewFragment$$Lambda$11();

    private PreviewFragment$$Lambda$11() {
    }

    public static View.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        PreviewFragment.onStaticViewClick2(view);
    }
}
