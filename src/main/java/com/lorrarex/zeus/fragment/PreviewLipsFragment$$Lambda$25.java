package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.LipsVideoPojo;

/**
 * Captures the fragment and the video object at creation time; run plays exactly that object even
 * if the fragment later holds another.
 */
final /* synthetic */ class PreviewLipsFragment$$Lambda$25 implements Runnable {
    private final PreviewLipsFragment fragment;
    private final LipsVideoPojo lipsVideoPojo;

    private PreviewLipsFragment$$Lambda$25(PreviewLipsFragment previewLipsFragment, LipsVideoPojo lipsVideoPojo) {
        this.fragment = previewLipsFragment;
        this.lipsVideoPojo = lipsVideoPojo;
    }

    public static Runnable create(PreviewLipsFragment previewLipsFragment, LipsVideoPojo lipsVideoPojo) {
        return new PreviewLipsFragment$$Lambda$25(previewLipsFragment, lipsVideoPojo);
    }

    @Override
    public void run() {
        this.fragment.onPlayRequested(this.lipsVideoPojo);
    }
}
