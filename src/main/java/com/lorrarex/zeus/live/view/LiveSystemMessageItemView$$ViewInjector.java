/*
 * Wires up the system message view: inject finds the required R.id.content view in the source and
 * stores it in the target's contentText, and reset sets that field back to null.
 */
package com.lorrarex.zeus.live.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LiveSystemMessageItemView$$ViewInjector<T extends com.lorrarex.zeus.live.view.LiveSystemMessageItemView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'tvContent'");
        target.contentText = finder.castView(view, R.id.content, "field 'tvContent'");
    }

    @Override public void reset(T target) {
        target.contentText = null;
    }
}
