/*
 * Binds the four views that SelectLipsModeFragment uses to that fragment's package-private fields,
 * and clears them again. inject looks up each view by resource id in the source. It fails if any
 * view is absent, and otherwise casts the view to the field's type. reset nulls the same four
 * fields, so the fragment holds no view references between onDestroyView and the next inject.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class SelectLipsModeFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.SelectLipsModeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name only labels that
    // failure's message.
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
    target.imageviewClose = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
    view = finder.findRequiredView(source, R.id.layout_script_mode, "field 'layoutScriptMode'");
    target.layoutScriptMode = finder.castView(view, R.id.layout_script_mode, "field 'layoutScriptMode'");
    view = finder.findRequiredView(source, R.id.layout_mouse_mode, "field 'layoutMouseMode'");
    target.layoutMouseMode = finder.castView(view, R.id.layout_mouse_mode, "field 'layoutMouseMode'");
  }

  /**
   * Must clear exactly the fields that inject sets. Otherwise a destroyed view stays reachable
   * through the fragment.
   */
  @Override public void reset(T target) {
    target.viewNewYearBg = null;
    target.imageviewClose = null;
    target.layoutScriptMode = null;
    target.layoutMouseMode = null;
  }
}
