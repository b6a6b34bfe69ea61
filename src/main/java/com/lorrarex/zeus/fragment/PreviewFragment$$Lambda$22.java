/*
 * Wraps the bound fragment's runDeferredTask as a Runnable so it can be posted or scheduled; the
 * work runs on whichever thread calls run.
 */
package com.lorrarex.zeus.fragment;

final class PreviewFragment$$Lambda$22 implements Runnable {
    private final PreviewFragment fragment;

    private PreviewFragment$$Lambda$22(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    public static Runnable create(PreviewFragment previewFragment) {
        return new PreviewFragment$$Lambda$22(previewFragment);
    }

    @Override
    public void run() {
        this.fragment.runDeferredTask();
    }
}
