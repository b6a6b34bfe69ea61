/*
 * Runnable that calls clearPendingMusic on the fragment captured when it was built.
 */
package com.lorrarex.zeus.fragment;

final /* synthetic */ class PreviewLipsFragment$$Lambda$28 implements Runnable {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$28(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    /**
     * A new runnable is built on each call because each one is bound to its own fragment.
     */
    public static Runnable create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$28(previewLipsFragment);
    }

    @Override
    public void run() {
        this.fragment.clearPendingMusic();
    }
}
