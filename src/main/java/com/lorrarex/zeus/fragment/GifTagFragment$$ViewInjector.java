/*
 * Binds the six views of the GifTagFragment layout to the fragment's package-private fields and
 * clears them again. inject looks up each id with findRequiredView, which fails if the view is
 * missing. castView then gives each view the type of its field. The quoted field names only label
 * lookup errors. reset nulls every field so that the fragment keeps no view references once its
 * view is gone.
 */
package com.lorrarex.zeus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;

public class GifTagFragment$$ViewInjector<T extends GifTagFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_gif, "field 'gifRecyclerView'");
    target.gifRecyclerView = finder.castView(view, R.id.recyclerview_gif, "field 'gifRecyclerView'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.textview_title, "field 'titleTextView'");
    // The close layout is stored as a plain View, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.layout_close, "field 'closeLayoutView'");
    target.closeLayoutView = view;
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'closeImageView'");
    target.closeImageView = finder.castView(view, R.id.imageview_close, "field 'closeImageView'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
    view = finder.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu'");
    target.layoutMenu = finder.castView(view, R.id.layout_menu, "field 'layoutMenu'");
  }

  /**
   * Must null exactly the fields that inject sets, so both lists stay in step when a binding is
   * added or removed.
   */
  @Override public void reset(T target) {
    target.gifRecyclerView = null;
    target.titleTextView = null;
    target.closeLayoutView = null;
    target.closeImageView = null;
    target.viewBg = null;
    target.layoutMenu = null;
  }
}
