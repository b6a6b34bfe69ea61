/*
 * Runnable that defers LoadingFragment.animateNextPending, so the call can be posted to a handler
 * or view and run later on that queue.
 */
package com.lorrarex.zeus.fragment;

final class AnimateNextPendingRunnable implements Runnable {
    private final LoadingFragment fragment;

    private AnimateNextPendingRunnable(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LoadingFragment fragment) {
        return new AnimateNextPendingRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.animateNextPending();
    }
}
