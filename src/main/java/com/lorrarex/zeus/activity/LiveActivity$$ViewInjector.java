/*
 * Binds LiveActivity's three layout fields to views looked up by id, and clears them again on
 * reset.
 */
package com.lorrarex.zeus.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LiveActivity$$ViewInjector<T extends com.lorrarex.zeus.activity.LiveActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing from source, so
   * the layout must contain all three views; castView then converts each view to its field's
   * declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.surface_container, "field 'surfaceContainer'");
    target.surfaceContainer = finder.castView(view, R.id.surface_container, "field 'surfaceContainer'");
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void reset(T target) {
    target.contentLayout = null;
    target.fragmentContainer = null;
    target.surfaceContainer = null;
  }
}
