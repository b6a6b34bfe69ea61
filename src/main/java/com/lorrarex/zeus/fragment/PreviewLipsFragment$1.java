/*
 * Back-press listener that reports to analytics, under preview_stay_time, how many milliseconds
 * have passed since the fragment's stayStartTime, then posts a PreviewBackEvent with code 3 and
 * returns false.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.event.PreviewBackEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

class PreviewLipsFragment$1 implements OnBackPressedListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$1(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public boolean onBackPressed() {
        // The long difference is narrowed to int, which wraps once it passes Integer.MAX_VALUE ms,
        // about 24.8 days.
        MobclickAgent.onEventValue(this.fragment.getActivity(), "preview_stay_time", null, (int) (System.currentTimeMillis() - this.fragment.stayStartTime));
        EventBus.getDefault().post(new PreviewBackEvent(3));
        return false;
    }
}
