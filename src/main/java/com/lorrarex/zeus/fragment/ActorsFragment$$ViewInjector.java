/*
 * inject looks up each view by id in source, casts it and stores it on the fragment. reset undoes
 * exactly those two assignments.
 */
package com.lorrarex.zeus.fragment;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

/**
 * Binds the pull-to-refresh list and the empty image of fragment_actors; both ids are required,
 * so a layout missing one fails at injection.
 */
public class ActorsFragment$$ViewInjector<T extends ActorsFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The text names the field in the error raised for a missing id; a view of another type fails
    // at the cast.
    target.pullToRefreshRecyclerView = finder.castView(finder.findRequiredView(source, R.id.refresh_recycler_view, "field 'pullToRefreshRecyclerView'"), R.id.refresh_recycler_view, "field 'pullToRefreshRecyclerView'");
    target.emptyImageView = finder.castView(finder.findRequiredView(source, R.id.imageview_empty, "field 'emptyImageView'"), R.id.imageview_empty, "field 'emptyImageView'");
  }

  @Override
  public void reset(T target) {
    // Clears the references on reset so a destroyed view is not kept in memory.
    target.pullToRefreshRecyclerView = null;
    target.emptyImageView = null;
  }
}
