/*
 * Runnable that steps the fragment's progress counter and publishes it as a PercentEvent,
 * rescheduling itself on the fragment's handler.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.event.PercentEvent;

import de.greenrobot.event.EventBus;

class PreviewFragment$5 implements Runnable {
    final PreviewFragment fragment;

    PreviewFragment$5(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    // Advances the shown progress by one percent every 50 ms until it reaches 80
    @Override
    public void run() {
        // Once the fragment is detached, the runnable neither posts nor reschedules, which ends
        // the loop.
        if(fragment.getActivity() != null){
            if(fragment.progress >= 80){
                // removeCallbacks also clears any other pending copy of progressRunnable, so the
                // loop ends even if it was started twice.
                fragment.handler.removeCallbacks(fragment.progressRunnable);
            } else {
                // The post-increment publishes the old value, so starting from 0 the events carry
                // 0.0, 0.01, … 0.79 before progress reaches 80 and the loop stops.
                EventBus.getDefault().post(new PercentEvent(fragment.progress ++ / 100.0));
                fragment.handler.postDelayed(fragment.progressRunnable, 50);
            }
        }
    }

}
