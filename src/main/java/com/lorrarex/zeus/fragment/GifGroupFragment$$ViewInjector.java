/*
 * Binds eight views from a GifGroupFragment layout to the fragment's package-private fields, and
 * clears them again. inject looks up each id in the source through the ButterKnife Finder and
 * casts the view to the field's type. reset nulls the same eight fields. GifGroupFragment calls
 * inject from onCreateView and reset from onDestroyView, so the fields are only usable between
 * those two calls.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class GifGroupFragment$$ViewInjector<T extends GifGroupFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here. The
   * quoted field name passed with each id lets a missing view or a failed cast be reported against
   * the field that needed it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
    target.imageviewClose = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
    view = finder.findRequiredView(source, R.id.recyclerView_gif_group, "field 'recyclerViewGifGroup'");
    target.recyclerViewGifGroup = finder.castView(view, R.id.recyclerView_gif_group, "field 'recyclerViewGifGroup'");
    view = finder.findRequiredView(source, R.id.textview_my_create, "field 'textviewMyCreate'");
    target.textviewMyCreate = finder.castView(view, R.id.textview_my_create, "field 'textviewMyCreate'");
    view = finder.findRequiredView(source, R.id.imageview_empty, "field 'imageViewEmpty'");
    target.imageViewEmpty = finder.castView(view, R.id.imageview_empty, "field 'imageViewEmpty'");
    view = finder.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu'");
    target.layoutMenu = finder.castView(view, R.id.layout_menu, "field 'layoutMenu'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.relativelayout_search, "field 'relativelayoutSearch'");
    target.relativelayoutSearch = finder.castView(view, R.id.relativelayout_search, "field 'relativelayoutSearch'");
  }

  /**
   * Nulls exactly the fields set in inject, so the fragment stops referring to the views once its
   * view is destroyed.
   */
  @Override public void reset(T target) {
    target.viewNewYearBg = null;
    target.imageviewClose = null;
    target.recyclerViewGifGroup = null;
    target.textviewMyCreate = null;
    target.imageViewEmpty = null;
    target.layoutMenu = null;
    target.layoutSearch = null;
    target.relativelayoutSearch = null;
  }
}
