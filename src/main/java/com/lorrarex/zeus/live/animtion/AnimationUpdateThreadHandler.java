/*
 * Keeps one shared background looper thread, created on demand, to which tasks are posted through
 * static methods. start creates the thread and its handler only when none exists, and stop quits
 * and forgets both. The post methods deliver to that handler while the thread is alive; when
 * posting fails or the thread was never started, the task does not run and the thread is restarted
 * so later posts can succeed.
 */
package com.lorrarex.zeus.live.animtion;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 用于刷新动画
 */

public class AnimationUpdateThreadHandler {

    private static HandlerThread mAnimationThread;
    private static Handler mAnimationThreadHandler;

    public static final void start() {
        if (mAnimationThread == null) {
            mAnimationThread = new HandlerThread("animation update thread");
            mAnimationThread.start();
            mAnimationThreadHandler = new Handler(mAnimationThread.getLooper());
        }
    }

    public static final void stop() {
        if (mAnimationThread != null) {
            quit();
            mAnimationThreadHandler = null;
            mAnimationThread = null;
        }
    }

    /**
     * Throws instead of returning null, so start must have been called first.
     */
    public static final Handler getmAnimationUpdateThreadHandler() {
        if (mAnimationThread == null || mAnimationThreadHandler == null)
            throw new RuntimeException("Animation update thread not start");
        return mAnimationThreadHandler;
    }

    private static final void quit() {
        mAnimationThread.quit();
    }

    public static final void post(Runnable runnable) {
        boolean post = false;
        if (mAnimationThread != null && mAnimationThreadHandler != null) {
            if (mAnimationThread.isAlive()) {
                post = mAnimationThreadHandler.post(runnable);
            }
        }
        // The runnable is not posted again after the restart.
        if (!post) {
            stop();
            start();
        }
    }

    public static final void postDelayed(Runnable runnable, long delayMillis) {
        boolean post = false;
        if (mAnimationThread != null && mAnimationThreadHandler != null) {
            if (mAnimationThread.isAlive()) {
                post = mAnimationThreadHandler.postDelayed(runnable, delayMillis);
            }
        }
        if (!post) {
            stop();
            start();
        }
    }
}
