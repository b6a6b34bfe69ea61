/*
 * Binds seven views from a GifSearchFragment layout to the fragment's fields and clears them
 * again. inject requires each id to exist in the source and casts the view to the field's type.
 * reset nulls the same seven fields. GifSearchFragment calls inject on every onCreateView and
 * reset in onDestroyView.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class GifSearchFragment$$ViewInjector<T extends GifSearchFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a missing id fails at injection. The quoted field name identifies
   * which field could not be bound or cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_gif, "field 'gifRecyclerView'");
    target.gifRecyclerView = finder.castView(view, R.id.recyclerview_gif, "field 'gifRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
    view = finder.findRequiredView(source, R.id.edittext_search, "field 'edittextSearch'");
    target.edittextSearch = finder.castView(view, R.id.edittext_search, "field 'edittextSearch'");
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'textviewCancel'");
    target.textviewCancel = finder.castView(view, R.id.textview_cancel, "field 'textviewCancel'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.textview_count, "field 'textviewCount'");
    target.textviewCount = finder.castView(view, R.id.textview_count, "field 'textviewCount'");
    view = finder.findRequiredView(source, R.id.imageview_empty, "field 'imageviewEmpty'");
    target.imageviewEmpty = finder.castView(view, R.id.imageview_empty, "field 'imageviewEmpty'");
  }

  /**
   * Nulls exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.gifRecyclerView = null;
    target.viewBg = null;
    target.edittextSearch = null;
    target.textviewCancel = null;
    target.layoutSearch = null;
    target.textviewCount = null;
    target.imageviewEmpty = null;
  }
}
