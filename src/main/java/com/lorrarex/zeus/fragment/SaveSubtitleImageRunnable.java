/*
 * Runnable that fixes a tag and a Callback when it is created and later calls
 * LoadingFragment.saveSubtitleImage with them, so the save can be posted to a handler or a view
 * queue.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.Callback;

final class SaveSubtitleImageRunnable implements Runnable {
    private final LoadingFragment fragment;
    private final String tag;
    private final Callback callback;

    private SaveSubtitleImageRunnable(LoadingFragment fragment, String tag, Callback callback) {
        this.fragment = fragment;
        this.tag = tag;
        this.callback = callback;
    }

    public static Runnable create(LoadingFragment fragment, String tag, Callback callback) {
        return new SaveSubtitleImageRunnable(fragment, tag, callback);
    }

    @Override
    public void run() {
        fragment.saveSubtitleImage(tag, callback);
    }
}
