/*
 * Runnable that defers LoadingFragment.onClipTrimmed so it can be queued on a handler.
 */
package com.lorrarex.zeus.fragment;

final class ClipTrimmedRunnable implements Runnable {
    private final LoadingFragment fragment;

    private ClipTrimmedRunnable(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LoadingFragment fragment) {
        return new ClipTrimmedRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.onClipTrimmed();
    }
}
