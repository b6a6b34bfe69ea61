/*
 * Click listener that holds a video object and an index but no fragment. On each click it calls
 * the static onMusicPlayClick with those two values plus the clicked view.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import com.lorrarex.zeus.api.model.LipsVideoPojo;

final /* synthetic */ class PreviewLipsFragment$$Lambda$30 implements View.OnClickListener {
    private final LipsVideoPojo lipsVideoPojo;
    private final int index;

    /**
     * Both values are fixed at creation, so a click reports the video and index the listener was
     * built with.
     */
    private PreviewLipsFragment$$Lambda$30(LipsVideoPojo lipsVideoPojo, int i) {
        this.lipsVideoPojo = lipsVideoPojo;
        this.index = i;
    }

    public static View.OnClickListener create(LipsVideoPojo lipsVideoPojo, int i) {
        return new PreviewLipsFragment$$Lambda$30(lipsVideoPojo, i);
    }

    @Override
    public void onClick(View view) {
        PreviewLipsFragment.onMusicPlayClick(this.lipsVideoPojo, this.index, view);
    }
}
