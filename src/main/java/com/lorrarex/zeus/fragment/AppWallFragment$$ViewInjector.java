/*
 * Binds the app wall's list, the NewYearView and the close icon into an AppWallFragment, and nulls
 * them on reset; all three are required, so a layout lacking any of these ids fails the whole
 * binding with an exception naming the field.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class AppWallFragment$$ViewInjector<T extends AppWallFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_app_wall, "field 'appWallRecyclerView'");
    target.appWallRecycler = finder.castView(view, R.id.recycleview_app_wall, "field 'appWallRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.newYearView = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
    target.closeImage = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
  }

  /**
   * The fragment lifecycle runs onPause before onDestroyView and onResume after onCreateView, so
   * newYearView is still bound whenever those callbacks use it.
   */
  @Override public void reset(T target) {
    target.appWallRecycler = null;
    target.newYearView = null;
    target.closeImage = null;
  }
}
