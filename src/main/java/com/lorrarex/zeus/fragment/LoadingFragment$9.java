/*
 * Listens for the end of an animation and, 100 ms later, calls the given AnimatorFinishCallback.
 * Start, cancel and repeat events do nothing.
 */
package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.os.Handler;

class LoadingFragment$9 implements Animator.AnimatorListener {
    final LoadingFragment fragment;
    final LoadingFragment.AnimatorFinishCallback callback;

    LoadingFragment$9(LoadingFragment fragment, LoadingFragment.AnimatorFinishCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // new Handler() binds to the looper of the thread that delivers the end event, so the
        // callback runs on that same thread.
        new Handler().postDelayed(() -> invokeCallback(this.callback), 100);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    static void invokeCallback(LoadingFragment.AnimatorFinishCallback callback) {
        callback.onAnimatorFinish();
    }
}
