/*
 * Wires the upload layout's icon, cancel text, percent text and background layout into an
 * UploadFragment by id, casting each view to its field's type. reset nulls all four fields, so the
 * fragment keeps no references after its view is destroyed.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class UploadFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.UploadFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these four ids fails
   * here with the quoted description rather than leaving a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_icon, "field 'iconImageView'");
    target.iconImageView = (ImageView) finder.castView(view, R.id.imageview_icon, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'cancelTextView'");
    target.cancelTextView = (TextView) finder.castView(view, R.id.textview_cancel, "field 'cancelTextView'");
    view = finder.findRequiredView(source, R.id.textview_percent, "field 'percentTextview'");
    target.percentTextView = (TextView) finder.castView(view, R.id.textview_percent, "field 'percentTextview'");
    view = finder.findRequiredView(source, R.id.relativelayout_bg, "field 'relativelayoutBg'");
    target.relativeLayoutBg = (RelativeLayout) finder.castView(view, R.id.relativelayout_bg, "field 'relativelayoutBg'");
  }

  @Override public void reset(T target) {
    target.iconImageView = null;
    target.cancelTextView = null;
    target.percentTextView = null;
    target.relativeLayoutBg = null;
  }
}
