/*
 * Animation-finish callback that remembers the TextView it was made for and passes it to
 * LoadingFragment.onPendingViewAnimated when the animator ends, so the fragment knows which
 * pending view is done.
 */
package com.lorrarex.zeus.fragment;

import android.widget.TextView;

final class PendingViewCallback implements LoadingFragment.AnimatorFinishCallback {
    private final LoadingFragment fragment;
    private final TextView animatedView;

    private PendingViewCallback(LoadingFragment fragment, TextView animatedView) {
        this.fragment = fragment;
        this.animatedView = animatedView;
    }

    public static LoadingFragment.AnimatorFinishCallback create(LoadingFragment fragment, TextView animatedView) {
        return new PendingViewCallback(fragment, animatedView);
    }

    @Override
    public void onAnimatorFinish() {
        fragment.onPendingViewAnimated(animatedView);
    }
}
