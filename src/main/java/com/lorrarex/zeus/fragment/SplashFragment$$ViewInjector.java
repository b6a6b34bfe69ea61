/*
 * Wires the splash layout's welcome and channel image views into a SplashFragment by id, and reset
 * nulls both fields so the fragment no longer holds the views.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class SplashFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.SplashFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so both image
   * views must exist in the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_welcome, "field 'imageviewWelcome'");
    target.welcomeImageView = (ImageView) finder.castView(view, R.id.imageview_welcome, "field 'imageviewWelcome'");
    view = finder.findRequiredView(source, R.id.imageview_channel, "field 'imageviewChannel'");
    target.channelImageView = (ImageView) finder.castView(view, R.id.imageview_channel, "field 'imageviewChannel'");
  }

  @Override public void reset(T target) {
    target.welcomeImageView = null;
    target.channelImageView = null;
  }
}
