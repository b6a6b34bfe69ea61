/*
 * Binds the seven view fields of DialogFragment to the views in its inflated layout and clears
 * them again. inject looks up each view by id, stops with the quoted field name in the error when
 * the view is absent, and casts it to the field's type. reset nulls the same fields;
 * DialogFragment calls it from onDestroyView and injects again on its next onCreateView.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class DialogFragment$$ViewInjector<T extends DialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so each id must exist in the inflated layout or injection
    // fails with an error naming the field.
    view = finder.findRequiredView(source, R.id.imageview_icon, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.imageview_icon, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.textview_ok, "field 'okTextView'");
    target.okTextView = finder.castView(view, R.id.textview_ok, "field 'okTextView'");
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'cancelTextView'");
    target.cancelTextView = finder.castView(view, R.id.textview_cancel, "field 'cancelTextView'");
    view = finder.findRequiredView(source, R.id.textview_tip, "field 'tipTextView'");
    target.tipTextView = finder.castView(view, R.id.textview_tip, "field 'tipTextView'");
    view = finder.findRequiredView(source, R.id.textview_confirm, "field 'confirmTextView'");
    target.confirmTextView = finder.castView(view, R.id.textview_confirm, "field 'confirmTextView'");
    view = finder.findRequiredView(source, R.id.linearlayout_container, "field 'container'");
    target.container = finder.castView(view, R.id.linearlayout_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.relativelayout_bg, "field 'relativelayoutBg'");
    target.relativelayoutBg = finder.castView(view, R.id.relativelayout_bg, "field 'relativelayoutBg'");
  }

  @Override public void reset(T target) {
    // After this, any use of these fields before the next inject sees null.
    target.iconImageView = null;
    target.okTextView = null;
    target.cancelTextView = null;
    target.tipTextView = null;
    target.confirmTextView = null;
    target.container = null;
    target.relativelayoutBg = null;
  }
}
