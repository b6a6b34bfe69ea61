/*
 * Binds the guide fragment's view pager, page indicator and animated background to its fields, and
 * reset nulls them when the view is destroyed. Each lookup uses findRequiredView, so a missing id
 * fails at bind time. The quoted names only label those errors.
 */
package com.lorrarex.zeus.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.CirclePageIndicator;
import com.lorrarex.zeus.widget.NewYearView;

public class GuideNewYearFragment$$ViewInjector<T extends GuideNewYearFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_guide, "field 'mainGuideViewpager'");
    target.viewPager = finder.castView(view, R.id.viewpager_guide, "field 'mainGuideViewpager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.indicator = null;
    target.viewNewYearBg = null;
  }
}
