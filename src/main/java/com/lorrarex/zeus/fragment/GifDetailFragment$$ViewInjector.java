/*
 * Binds the six view fields of a GifDetailFragment to views looked up by id in a source, and
 * clears those fields again. inject looks up each id with findRequiredView, then casts the view to
 * the field's type with castView. reset sets the same six fields to null, so the fragment stops
 * holding the views.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;

public class GifDetailFragment$$ViewInjector<T extends GifDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: a lookup that must find the id, then a cast to the field's type.
   * The quoted text names the field in the error raised when an id is missing or has the wrong
   * type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
    target.imageviewClose = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
    view = finder.findRequiredView(source, R.id.recyclerView_gif_group, "field 'recyclerViewGifGroup'");
    target.recyclerViewGifGroup = finder.castView(view, R.id.recyclerView_gif_group, "field 'recyclerViewGifGroup'");
    view = finder.findRequiredView(source, R.id.textview_create, "field 'textviewCreate'");
    target.textviewCreate = finder.castView(view, R.id.textview_create, "field 'textviewCreate'");
    view = finder.findRequiredView(source, R.id.imageview_empty, "field 'imageviewEmpty'");
    target.imageviewEmpty = finder.castView(view, R.id.imageview_empty, "field 'imageviewEmpty'");
    view = finder.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu'");
    target.layoutMenu = finder.castView(view, R.id.layout_menu, "field 'layoutMenu'");
  }

  /**
   * This must mirror inject: a field bound there needs a matching null here, or the fragment keeps
   * a view after its layout is gone.
   */
  @Override public void reset(T target) {
    target.viewNewYearBg = null;
    target.imageviewClose = null;
    target.recyclerViewGifGroup = null;
    target.textviewCreate = null;
    target.imageviewEmpty = null;
    target.layoutMenu = null;
  }
}
