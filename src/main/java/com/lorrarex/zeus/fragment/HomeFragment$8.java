package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.view.View;

import com.lorrarex.zeus.event.ChangeStatusBarEvent;
import com.lorrarex.zeus.manager.SkinManager;

import de.greenrobot.event.EventBus;

/**
 * Listener of the update tip sliding back up: once it is out of sight the tip is hidden and the
 * status bar goes back from the tip's colour to the main background colour.
 */
class HomeFragment$8 implements Animator.AnimatorListener {
    final HomeFragment this$0;

    HomeFragment$8(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.this$0.getActivity() != null && this.this$0.tipText != null) {
            this.this$0.tipText.setVisibility(View.GONE);
            EventBus.getDefault().post(new ChangeStatusBarEvent(SkinManager.getMainBg()));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
