/*
 * Runnable that defers LoadingFragment.onRepeatClipReady so it can be posted to a handler.
 */
package com.lorrarex.zeus.fragment;

final class RepeatClipReadyRunnable implements Runnable {
    private final LoadingFragment fragment;

    private RepeatClipReadyRunnable(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LoadingFragment fragment) {
        return new RepeatClipReadyRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.onRepeatClipReady();
    }
}
