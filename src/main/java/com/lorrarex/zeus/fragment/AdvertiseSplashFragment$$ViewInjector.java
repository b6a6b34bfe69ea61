/*
 * Looks up the splash layout's content area, image and skip button and assigns them to an
 * AdvertiseSplashFragment's fields, then nulls them on reset; the fragment calls inject on every
 * onCreateView, so these lookups repeat for a reused root view.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class AdvertiseSplashFragment$$ViewInjector<T extends AdvertiseSplashFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.imageview_adversite, "field 'imageviewAdversite'");
    target.splashImage = finder.castView(view, R.id.imageview_adversite, "field 'imageviewAdversite'");
    view = finder.findRequiredView(source, R.id.button_skip, "field 'buttonSkip'");
    target.skipButton = finder.castView(view, R.id.button_skip, "field 'buttonSkip'");
  }

  /**
   * Only the references are cleared; the views stay inside the fragment's retained rootView.
   */
  @Override public void reset(T target) {
    target.layoutContent = null;
    target.splashImage = null;
    target.skipButton = null;
  }
}
