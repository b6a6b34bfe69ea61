package com.lorrarex.zeus.fragment;

/**
 * Runnable that calls hideCover on the fragment captured when it was created.
 */
final /* synthetic */ class PreviewLipsFragment$$Lambda$31 implements Runnable {
    private final PreviewLipsFragment fragment;

    private PreviewLipsFragment$$Lambda$31(PreviewLipsFragment previewLipsFragment) {
        this.fragment = previewLipsFragment;
    }

    public static Runnable create(PreviewLipsFragment previewLipsFragment) {
        return new PreviewLipsFragment$$Lambda$31(previewLipsFragment);
    }

    @Override
    public void run() {
        this.fragment.hideCover();
    }
}
