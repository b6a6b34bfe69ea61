/*
 * Binds the six views of the name-change screen to ChangeNameFragment's fields and clears them
 * again. ButterKnife.inject on the fragment drives inject, and ButterKnife.reset drives reset.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;

public class ChangeNameFragment$$ViewInjector<T extends ChangeNameFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by ID in source and cast to the field's type. findRequiredView fails
   * with the quoted field description when an ID is absent from the inflated layout, so every ID
   * here must exist in it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_change_confirm, "field 'imagevieConfirm'");
    target.confirmImage = finder.castView(view, R.id.imageview_change_confirm, "field 'imagevieConfirm'");
    view = finder.findRequiredView(source, R.id.textview_director_cn, "field 'textViewDirector'");
    target.directorText = finder.castView(view, R.id.textview_director_cn, "field 'textViewDirector'");
    view = finder.findRequiredView(source, R.id.edittext_input, "field 'editTextInput'");
    target.nameInput = finder.castView(view, R.id.edittext_input, "field 'editTextInput'");
    view = finder.findRequiredView(source, R.id.textview_count, "field 'textViewCount'");
    target.countText = finder.castView(view, R.id.textview_count, "field 'textViewCount'");
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.newYearView = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
    target.closeImage = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
  }

  /**
   * Nulls every field that inject set, so the fragment holds no views once its view is destroyed.
   */
  @Override public void reset(T target) {
    target.confirmImage = null;
    target.directorText = null;
    target.nameInput = null;
    target.countText = null;
    target.newYearView = null;
    target.closeImage = null;
  }
}
