/*
 * Binds the five views that SelectObjectFragment uses to its package-private fields, and nulls
 * them again on reset. Each view is found by resource id in the source and then cast to the
 * field's type. The lookup is required, so a layout missing any of the five ids fails at inject
 * time rather than leaving a field null. The fields cleared in reset match the fields assigned in
 * inject one for one.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class SelectObjectFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.SelectObjectFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field names only label the failure raised when an id is absent.
    view = finder.findRequiredView(source, R.id.gv_object, "field 'gvObject'");
    target.gvObject = finder.castView(view, R.id.gv_object, "field 'gvObject'");
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
    target.imageviewClose = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
    view = finder.findRequiredView(source, R.id.textview_play_newyear, "field 'textviewPlayNewyear'");
    target.textviewPlayNewyear = finder.castView(view, R.id.textview_play_newyear, "field 'textviewPlayNewyear'");
    view = finder.findRequiredView(source, R.id.imageview_adversite, "field 'imageviewAdversite'");
    target.imageviewAdversite = finder.castView(view, R.id.imageview_adversite, "field 'imageviewAdversite'");
  }

  /**
   * Runs from onDestroyView, after which the fragment's view fields are null until the next
   * inject.
   */
  @Override public void reset(T target) {
    target.gvObject = null;
    target.viewNewYearBg = null;
    target.imageviewClose = null;
    target.textviewPlayNewyear = null;
    target.imageviewAdversite = null;
  }
}
