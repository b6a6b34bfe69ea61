/*
 * Wires up the chat item's views: inject finds the required content and container views in the
 * source, casts them and stores them in the target's contentText and container fields, and reset
 * sets both fields back to null.
 */
package com.lorrarex.zeus.live.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LiveChatItemView$$ViewInjector<T extends com.lorrarex.zeus.live.view.LiveChatItemView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'tvContent'");
        target.contentText = finder.castView(view, R.id.content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
    }

    @Override public void reset(T target) {
        target.contentText = null;
        target.container = null;
    }
}
