/*
 * Click listener that forwards the clicked view to LoadingFragment.onStartClicked.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    private final LoadingFragment fragment;

    private StartClickListener(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoadingFragment fragment) {
        return new StartClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onStartClicked(v);
    }
}
