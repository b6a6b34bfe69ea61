/*
 * Only setLevel changes progress: it clamps the value, pushes it to the loaders and tells the
 * listener. addLike schedules either the drain or the post-full reset on one main-looper Handler,
 * and each like first removes a pending drain, so draining starts DRAIN_DELAY_MS after the last
 * like. The full flag shuts out likes until emptyAfterFull clears it, and release() drops every
 * pending task.
 */
package com.lorrarex.zeus.live;

import android.os.Handler;
import android.os.Looper;

import com.lorrarex.zeus.widget.CircularFillableLoaders;

/**
 * Drives the like meter: each like raises the level of the CircularFillableLoaders by one step,
 * LIKES_TO_FILL likes fill it, and a full meter is reported (the fragment then shows the special
 * heart) and empties again after a short moment. While no likes come, the level drains one step
 * per DRAIN_INTERVAL_MS until it is empty. Runs on the main thread.
 */
public class LikeCircularFillableLoadersControl {

    public interface OnProgressChangeListener {
        /**
         * alertLikes: the likes still needed to fill the meter.
         */
        void onProgressChanged(int alertLikes);

        void onProgressFull();

        void onProgressEmpty();
    }

    public static final int LIKES_TO_FILL = 20;
    /**
     * For example, a MAX_PROGRESS of 100 gives a STEP of 5.
     */
    private static final int STEP = CircularFillableLoaders.MAX_PROGRESS / LIKES_TO_FILL;
    /**
     * Quiet time after the last like before the level starts to drain.
     */
    private static final long DRAIN_DELAY_MS = 2000;
    private static final long DRAIN_INTERVAL_MS = 500;
    /**
     * How long a full meter stays full before it empties.
     */
    private static final long FULL_HOLD_MS = 600;

    private CircularFillableLoaders loaders;
    private OnProgressChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int progress;
    private boolean full;

    /**
     * Posts itself again after each step until the level reaches 0, so one post drains the whole
     * meter unless addLike or pause removes it.
     */
    private final Runnable drain = new Runnable() {
        @Override
        public void run() {
            if (progress <= 0) {
                return;
            }
            setLevel(progress - STEP);
            if (progress > 0) {
                handler.postDelayed(this, DRAIN_INTERVAL_MS);
            }
        }
    };

    /**
     * Jumps straight to 0, so the listener hears onProgressChanged and then onProgressEmpty.
     */
    private final Runnable emptyAfterFull = new Runnable() {
        @Override
        public void run() {
            // Cleared before setLevel, so a like sent from inside a listener callback is counted.
            full = false;
            setLevel(0);
        }
    };

    public LikeCircularFillableLoadersControl(CircularFillableLoaders loaders) {
        this.loaders = loaders;
        // Writes the widget directly, so the listener hears nothing for this starting level.
        loaders.setProgress(0);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * One like: one step up; the step that fills the meter reports it full. Likes while the meter
     * shows full are not counted.
     */
    public void addLike() {
        if (loaders == null || full) {
            return;
        }
        // A like during the quiet time restarts the wait.
        handler.removeCallbacks(drain);
        setLevel(progress + STEP);
        // setLevel clamps, so the filling step lands exactly on MAX_PROGRESS, and the listener has
        // already heard onProgressChanged with 0 before onProgressFull.
        if (progress >= CircularFillableLoaders.MAX_PROGRESS) {
            full = true;
            if (listener != null) {
                listener.onProgressFull();
            }
            handler.postDelayed(emptyAfterFull, FULL_HOLD_MS);
        } else {
            handler.postDelayed(drain, DRAIN_DELAY_MS);
        }
    }

    /**
     * Holds the level where it is until the next like.
     */
    public void pause() {
        handler.removeCallbacks(drain);
    }

    public void release() {
        // A null token removes both runnables, so no drain or reset fires after release.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaders = null;
    }

    private void setLevel(int level) {
        int old = progress;
        progress = Math.max(0, Math.min(CircularFillableLoaders.MAX_PROGRESS, level));
        if (loaders != null) {
            loaders.setProgress(progress);
        }
        // An unchanged level reports nothing.
        if (listener == null || old == progress) {
            return;
        }
        // Rounds the missing level up to whole likes: with MAX_PROGRESS 100, STEP 5 and progress
        // 37, (100 - 37 + 4) / 5 = 13.
        listener.onProgressChanged((CircularFillableLoaders.MAX_PROGRESS - progress + STEP - 1) / STEP);
        if (progress == 0) {
            listener.onProgressEmpty();
        }
    }
}
