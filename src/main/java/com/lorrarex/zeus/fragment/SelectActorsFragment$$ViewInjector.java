/*
 * Binds SelectActorsFragment's view fields from its layout. inject looks up each id in source,
 * casts the view to the field's type and assigns it; reset sets every field back to null.
 */
package com.lorrarex.zeus.fragment;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class SelectActorsFragment$$ViewInjector<T extends SelectActorsFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing from source, and the quoted field name is
    // used in that error.
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
    target.tabMenuLayout = finder.castView(finder.findRequiredView(source, R.id.tab_menu, "field 'tabMenuLayout'"), R.id.tab_menu, "field 'tabMenuLayout'");
    target.closeImageView = finder.castView(finder.findRequiredView(source, R.id.imageview_close, "field 'closeImageView'"), R.id.imageview_close, "field 'closeImageView'");
    target.backgroundView = finder.castView(finder.findRequiredView(source, R.id.view_bg, "field 'backgroundView'"), R.id.view_bg, "field 'backgroundView'");
    target.layoutClose = finder.castView(finder.findRequiredView(source, R.id.layout_close, "field 'layoutClose'"), R.id.layout_close, "field 'layoutClose'");
  }

  @Override
  public void reset(T target) {
    // Reached from onDestroyView through ButterKnife.reset, so the fragment holds no references to
    // destroyed views.
    target.viewPager = null;
    target.tabMenuLayout = null;
    target.closeImageView = null;
    target.backgroundView = null;
    target.layoutClose = null;
  }
}
