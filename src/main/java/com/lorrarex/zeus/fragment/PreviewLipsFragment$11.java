/*
 * Runnable that calls startPlayback on the fragment only when getActivity is non-null, so it does
 * nothing once the fragment is detached.
 */
package com.lorrarex.zeus.fragment;

class PreviewLipsFragment$11 implements Runnable {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$11(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null) {
            this.fragment.startPlayback();
        }
    }
}
