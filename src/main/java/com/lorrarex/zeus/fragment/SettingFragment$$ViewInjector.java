/*
 * Looks up each of the nine views that SettingFragment uses, by resource id in the source view,
 * and assigns them to the fragment's fields; reset clears those fields again. Each lookup is
 * required, so a layout that lacks any of these ids fails during inject, before any field is set.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

/**
 * inject runs when ButterKnife.inject is called on the fragment, and reset runs when
 * ButterKnife.reset is called; SettingFragment calls them in onCreateView and onDestroyView.
 */
public class SettingFragment$$ViewInjector<T extends SettingFragment> implements butterknife.ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// For fields typed narrower than View, castView casts the found view to that type;
		// scoreView, logoutView and feedbackView stay plain Views and are assigned directly.
		view = finder.findRequiredView(source, R.id.textview_version, "field 'versionTextView'");
		target.versionView = finder.castView(view, R.id.textview_version, "field 'versionTextView'");
		view = finder.findRequiredView(source, R.id.relativelayout_score, "field 'scoreView'");
		target.scoreView = view;
		view = finder.findRequiredView(source, R.id.relativelayout_quit, "field 'logoutView'");
		target.logoutView = view;
		view = finder.findRequiredView(source, R.id.relativelayout_feedback, "field 'feedbackView'");
		target.feedbackView = view;
		view = finder.findRequiredView(source, R.id.relativelayout_recomend, "field 'relativelayoutRecomend'");
		target.recommendView = finder.castView(view, R.id.relativelayout_recomend, "field 'relativelayoutRecomend'");
		view = finder.findRequiredView(source, R.id.relativelayout_bg, "field 'relativelayoutBg'");
		target.bgView = finder.castView(view, R.id.relativelayout_bg, "field 'relativelayoutBg'");
		view = finder.findRequiredView(source, R.id.textview_twenty, "field 'twentyTextView'");
		target.twentyView = finder.castView(view, R.id.textview_twenty, "field 'twentyTextView'");
		view = finder.findRequiredView(source, R.id.textview_fifty, "field 'fiftyTextView'");
		target.fiftyView = finder.castView(view, R.id.textview_fifty, "field 'fiftyTextView'");
		view = finder.findRequiredView(source, R.id.textview_one_hundred, "field 'oneHundredTextView'");
		target.oneHundredView = finder.castView(view, R.id.textview_one_hundred, "field 'oneHundredTextView'");
	}

	/**
	 * Nulling every field stops the fragment from holding views after its view is destroyed;
	 * callers must null-check these fields afterwards.
	 */
	@Override public void reset(T target) {
		target.versionView = null;
		target.scoreView = null;
		target.logoutView = null;
		target.feedbackView = null;
		target.recommendView = null;
		target.bgView = null;
		target.twentyView = null;
		target.fiftyView = null;
		target.oneHundredView = null;
	}
}
