/*
 * Binds the four view fields of DownloadMeiboFragment to views in an inflated layout, and clears
 * them again. inject looks up each id in the source with the finder and casts the found view to
 * the field's type. reset sets the same fields back to null so the fragment keeps no views after
 * its layout is gone.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DownloadMeiboFragment$$ViewInjector<T extends DownloadMeiboFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when an id is absent, so the layout must contain all four ids for
    // injection to succeed.
    View view;
    view = finder.findRequiredView(source, R.id.meibo_download_textview, "field 'downloadView'");
    target.downloadView = (ImageView) finder.castView(view, R.id.meibo_download_textview, "field 'downloadView'");
    view = finder.findRequiredView(source, R.id.close_iamgeview, "field 'closeImageView'");
    target.closeImageView = (ImageView) finder.castView(view, R.id.close_iamgeview, "field 'closeImageView'");
    view = finder.findRequiredView(source, R.id.simpledraweeview, "field 'simpleDraweeView'");
    target.simpleDraweeView = (SimpleDraweeView) finder.castView(view, R.id.simpledraweeview, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentTextView'");
    target.contentTextView = (TextView) finder.castView(view, R.id.content_view, "field 'contentTextView'");
  }

  @Override
  public void reset(T target) {
    target.downloadView = null;
    target.closeImageView = null;
    target.simpleDraweeView = null;
    target.contentTextView = null;
  }
}
