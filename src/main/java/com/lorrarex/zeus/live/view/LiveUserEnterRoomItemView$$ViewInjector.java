/*
 * Wires up the enter-room item's views: inject looks up the required nick_name view for
 * contentText and the container view for container, casting each to the field's type, and reset
 * nulls both fields.
 */
package com.lorrarex.zeus.live.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LiveUserEnterRoomItemView$$ViewInjector<T extends com.lorrarex.zeus.live.view.LiveUserEnterRoomItemView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick_name, "field 'tvContent'");
        target.contentText = finder.castView(view, R.id.nick_name, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
    }

    @Override public void reset(T target) {
        target.contentText = null;
        target.container = null;
    }
}
