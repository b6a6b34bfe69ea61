/*
 * Fills GifGroupAdapter.ViewHolder's icon, title and tag-list fields from a source view through
 * ButterKnife, and clears them again on reset. Each field is looked up by its view id as a
 * required view and cast to the field's type.
 */
package com.lorrarex.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class GifGroupAdapter$ViewHolder$$ViewInjector<T extends GifGroupAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent, and
        // castView fails the same way on a type mismatch.
        target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_group_icon, "field 'imageviewGroupIcon'"), R.id.imageview_group_icon, "field 'imageviewGroupIcon'");
        target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'"), R.id.textview_title, "field 'textviewTitle'");
        target.tagList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_gif_tag, "field 'recyclerViewGifTag'"), R.id.recyclerView_gif_tag, "field 'recyclerViewGifTag'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the holder's references to the views.
        target.icon = null;
        target.titleView = null;
        target.tagList = null;
    }
}
