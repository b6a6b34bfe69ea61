/*
 * Timer task that fakes steady progress: each tick on the timer thread posts an
 * UpdateProgressRunnable to the fragment's handler, so updateProgress runs on that handler's
 * thread rather than the timer's.
 */
package com.lorrarex.zeus.fragment;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final LoadingFragment fragment;

    ProgressTimerTask(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(UpdateProgressRunnable.create(this));
    }

    final void updateProgress() {
        // The count rises even when the activity is gone, so ticks are never lost between checks.
        fragment.shownCount++;
        if (fragment.getActivity() != null) {
            fragment.progressBar.setProgress(fragment.shownCount);
            if (fragment.loadState == LoadingFragment.LoadState.OVER) {
                fragment.updatePercent(0);
            } else {
                // Integer division maps the 0 to 95 count onto percents 0 to 19, for example 47 /
                // 5 = 9.
                fragment.updatePercent(fragment.shownCount / 5);
            }
            // The timer stops itself at 95, so the bar never reaches 100 from the timer alone.
            if (fragment.shownCount >= 95) {
                fragment.timer.cancel();
            }
        }
    }
}
