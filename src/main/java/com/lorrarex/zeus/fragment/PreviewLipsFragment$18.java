/*
 * Progress task that, while the fragment is attached, posts uploadPercent divided by 100 as a
 * PercentEvent, adds one to uploadPercent and posts the fragment's mergeTask again after 200 ms.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.event.PercentEvent;

import de.greenrobot.event.EventBus;

class PreviewLipsFragment$18 implements Runnable {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$18(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null) {
            // Once the value reaches 80 it stops reposting; starting from 0 it sends 0.0 through
            // 0.79, 80 events over about 16 s, and never sends 0.8.
            if (this.fragment.uploadPercent >= 80) {
                this.fragment.handler.removeCallbacks(this.fragment.mergeTask);
            } else {
                EventBus.getDefault().post(new PercentEvent(((double) this.fragment.uploadPercent) / 100.0d));
                PreviewLipsFragment previewLipsFragment = this.fragment;
                previewLipsFragment.uploadPercent = previewLipsFragment.uploadPercent + 1;
                this.fragment.handler.postDelayed(this.fragment.mergeTask, 200);
            }
        }
    }
}
