/*
 * An ImageView that spins itself around its centre once per second while it is attached to a
 * window. The rotation is built and started in onAttachedToWindow, and only while animationEnabled
 * is false. It is cancelled and dropped in onDetachedFromWindow. The two public methods only flip
 * that flag, so they have an effect only if called before the next attach.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class LoadingImageView extends ImageView {

    private RotateAnimation rotateAnimation = null;
    private boolean animationEnabled = false;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animationEnabled) {
            // Rotating to 359.9 rather than 360 keeps the last frame from matching the first, so
            // the restart is seamless; the pivot of 0.5 and 0.5 relative to self is the view's
            // centre.
            rotateAnimation = new RotateAnimation(0, 359.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            setAnimation(rotateAnimation);
            rotateAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            // Clearing the reference lets the next attach build a fresh animation.
            rotateAnimation = null;
        }
    }

    public void disableAnimation() {
        animationEnabled = false;
    }

    public void enableAnimation() {
        animationEnabled = true;
    }
}
