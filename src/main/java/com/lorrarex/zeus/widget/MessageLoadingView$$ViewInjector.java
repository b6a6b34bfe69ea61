/*
 * The ButterKnife injector for MessageLoadingView. It looks up the required imageview_loading view
 * in the source and stores it in imageView, and reset clears that field.
 */
package com.lorrarex.zeus.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class MessageLoadingView$$ViewInjector<T extends MessageLoadingView> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView makes ButterKnife fail when the layout lacks imageview_loading.
		target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_loading, "field \'loadingImageView\'"), R.id.imageview_loading, "field \'loadingImageView\'");
	}

	@Override
	public void reset(T target) {
		target.imageView = null;
	}
}
