/*
 * Runnable that defers LoadingFragment.drainPendingViews so it can be posted to a handler and run
 * later on that queue.
 */
package com.lorrarex.zeus.fragment;

final class DrainPendingViewsRunnable implements Runnable {
    private final LoadingFragment fragment;

    private DrainPendingViewsRunnable(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LoadingFragment fragment) {
        return new DrainPendingViewsRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.drainPendingViews();
    }
}
