/*
 * Rebound-animation callback that, once the animation finishes, calls
 * LoadingFragment.handleBackPressed, so back handling waits until the animation has ended.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class ReboundFinishedCallback implements ReboundAnimUtils.Callback {
    private final LoadingFragment fragment;

    private ReboundFinishedCallback(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static ReboundAnimUtils.Callback create(LoadingFragment fragment) {
        return new ReboundFinishedCallback(fragment);
    }

    @Override
    public void onFinished() {
        fragment.handleBackPressed();
    }
}
