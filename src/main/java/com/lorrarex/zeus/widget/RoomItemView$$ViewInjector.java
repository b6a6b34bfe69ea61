/*
 * Binds RoomItemView's four child-view fields to views looked up by id in the given source, and
 * clears them again. inject must run after the layout holding those ids is inflated, because every
 * lookup is required. reset sets each field back to null.
 */
package com.lorrarex.zeus.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class RoomItemView$$ViewInjector<T extends com.lorrarex.zeus.widget.RoomItemView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // One local reused for each lookup before the result is cast to the field's type.
        View view;
        // The description string only labels the field in the error raised when the id is not
        // found.
        view = finder.findRequiredView(source, R.id.name_textView, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name_textView, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.count_textView, "field 'countTextView'");
        target.countTextView = finder.castView(view, R.id.count_textView, "field 'countTextView'");
        view = finder.findRequiredView(source, R.id.cover_imageview, "field 'simpleDraweeView'");
        target.coverImageView = finder.castView(view, R.id.cover_imageview, "field 'simpleDraweeView'");
        view = finder.findRequiredView(source, R.id.space, "field 'space'");
        target.space = finder.castView(view, R.id.space, "field 'space'");
    }

    /**
     * Drops the references so the target no longer holds its child views.
     */
    @Override public void reset(T target) {
        target.nameTextView = null;
        target.countTextView = null;
        target.coverImageView = null;
        target.space = null;
    }
}
