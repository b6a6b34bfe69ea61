package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.view.View;

/**
 * Listener of the update tip sliding down: the tip is made visible as the slide starts.
 */
class HomeFragment$7 implements Animator.AnimatorListener {
    final HomeFragment this$0;

    HomeFragment$7(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.this$0.getActivity() != null && this.this$0.tipText != null) {
            this.this$0.tipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
