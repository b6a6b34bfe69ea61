/*
 * Animation-finish callback that remembers which TextView was animated and, when the animator
 * ends, passes that view to LoadingFragment.onDirectorReadyDone.
 */
package com.lorrarex.zeus.fragment;

import android.widget.TextView;

final class DirectorReadyCallback implements LoadingFragment.AnimatorFinishCallback {
    private final LoadingFragment fragment;
    /**
     * Kept so the fragment learns which view finished, since one fragment can start several such
     * animations.
     */
    private final TextView animatedView;

    private DirectorReadyCallback(LoadingFragment fragment, TextView animatedView) {
        this.fragment = fragment;
        this.animatedView = animatedView;
    }

    public static LoadingFragment.AnimatorFinishCallback create(LoadingFragment fragment, TextView animatedView) {
        return new DirectorReadyCallback(fragment, animatedView);
    }

    @Override
    public void onAnimatorFinish() {
        fragment.onDirectorReadyDone(animatedView);
    }
}
