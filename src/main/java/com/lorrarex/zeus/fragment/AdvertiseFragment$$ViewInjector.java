/*
 * Binds the three views of the advertisement layout into an AdvertiseFragment's package-private
 * fields, and clears them again; ButterKnife.inject and ButterKnife.reset reach this class for
 * that fragment, so the field names here must match the fragment's.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class AdvertiseFragment$$ViewInjector<T extends AdvertiseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and castView fails if the
    // view is not of the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.imageview_adimage, "field 'imageviewAdImage'");
    target.adImageView = finder.castView(view, R.id.imageview_adimage, "field 'imageviewAdImage'");
    view = finder.findRequiredView(source, R.id.button_look, "field 'buttonLook'");
    target.lookButton = finder.castView(view, R.id.button_look, "field 'buttonLook'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bgLayout = finder.castView(view, R.id.bg, "field 'bg'");
  }

  @Override public void reset(T target) {
    target.adImageView = null;
    target.lookButton = null;
    target.bgLayout = null;
  }
}
