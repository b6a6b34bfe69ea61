/*
 * Binds the fragment's list widget and empty-state image to views found by id in the given source,
 * and clears them again. Inject must run before either field is used; after reset both fields are
 * null.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;

public class LiveRoomFragment$$ViewInjector<T extends LiveRoomFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView throw, with the quoted field description in the
    // message. A view of the wrong type makes castView throw.
    view = finder.findRequiredView(source, R.id.refresh_recycler_view, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.refresh_recycler_view, "field 'pullToRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.imageview_empty, "field 'emptyImageView'");
    target.emptyImageView = (ImageView) finder.castView(view, R.id.imageview_empty, "field 'emptyImageView'");
  }

  @Override
  public void reset(T target) {
    target.pullToRefreshRecyclerView = null;
    target.emptyImageView = null;
  }
}
