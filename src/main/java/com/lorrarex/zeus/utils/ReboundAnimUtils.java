/*
 * Scale animations that give views tactile feedback. Two one-shot press effects report completion
 * through Callback, and two endlessly repeating pulses run until stopAnimation clears them. The
 * one-shot effects are skipped entirely when ViewUtils.isFastClick reports a rapid repeat. The
 * one-shot effects use property animators on scaleX and scaleY, while the pulses use view
 * animations that only change how the view is drawn.
 */
package com.lorrarex.zeus.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

public class ReboundAnimUtils {

    public static void playBounceAnimation(final View view, final Callback callback) {
        // When this check fails nothing runs, not even the callback, so callers must not rely on
        // onFinished after a rapid tap.
        if (!ViewUtils.isFastClick()) {
            // Dips to 80%, rises to 90%, then returns to full size, with both axes in step over
            // 150 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f, 0.9f, 1);//x轴的伸缩比例
            scaleX.setDuration(150);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f, 0.9f, 1);//y轴的伸缩比例
            scaleY.setDuration(150);
            AnimatorSet animSet = new AnimatorSet();
            // An interpolator set on the AnimatorSet is passed to its child animators, which gives
            // the bounce feel.
            animSet.setInterpolator(new BounceInterpolator());
            animSet.playTogether(scaleX, scaleY);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Callback may be null. Under Animator's contract an end notice also follows a
                    // cancel, so this runs in that case too.
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }

    public static void startGrowPulse(View view) {
        // Grows to 120% around the view's centre (pivot 0.5, 0.5 relative to itself). REVERSE with
        // INFINITE repeats swings it back and forth every 200 ms until cleared.
        ScaleAnimation growAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnimation.setRepeatMode(Animation.REVERSE);
        growAnimation.setRepeatCount(Animation.INFINITE);
        growAnimation.setDuration(200);
        view.startAnimation(growAnimation);
    }

    public static void startShrinkPulse(View view) {
        // Mirror of the grow pulse, shrinking to 80% around the centre.
        ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setRepeatMode(Animation.REVERSE);
        shrinkAnimation.setRepeatCount(Animation.INFINITE);
        shrinkAnimation.setDuration(200);
        view.startAnimation(shrinkAnimation);
    }

    public static void stopAnimation(View view) {
        // Clears any view animation started with startAnimation, so this stops both pulses. It
        // does not touch the property animators used by the one-shot effects.
        view.clearAnimation();
    }

    public static void playReboundAnimation(final View view, final Callback callback) {
        if (!ViewUtils.isFastClick()) {
            // Starts already enlarged at 120% and settles back to normal over 200 ms, using the
            // default interpolator since none is set.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1);//x轴的伸缩比例
            scaleX.setDuration(200);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1);//y轴的伸缩比例
            scaleY.setDuration(200);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(scaleX, scaleY);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }

    /**
     * Completion hook for the one-shot effects, invoked when their animation ends.
     */
    public interface Callback {
        void onFinished();
    }
}
