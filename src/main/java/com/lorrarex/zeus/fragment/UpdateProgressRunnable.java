/*
 * Runnable posted by ProgressTimerTask.run that calls back its owner's updateProgress on the
 * handler's thread.
 */
package com.lorrarex.zeus.fragment;

final class UpdateProgressRunnable implements Runnable {
    private final ProgressTimerTask owner;

    private UpdateProgressRunnable(ProgressTimerTask owner) {
        this.owner = owner;
    }

    public static Runnable create(ProgressTimerTask owner) {
        return new UpdateProgressRunnable(owner);
    }

    @Override
    public void run() {
        owner.updateProgress();
    }
}
