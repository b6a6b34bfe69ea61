/*
 * Runnable that defers LoadingFragment.retryDispatch so it can be posted to a handler.
 */
package com.lorrarex.zeus.fragment;

final class RetryDispatchRunnable implements Runnable {
    private final LoadingFragment fragment;

    private RetryDispatchRunnable(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LoadingFragment fragment) {
        return new RetryDispatchRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.retryDispatch();
    }
}
