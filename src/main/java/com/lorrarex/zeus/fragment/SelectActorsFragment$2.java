/*
 * Logs an analytics event carrying the tab title each time a page is selected; the scroll
 * callbacks do nothing.
 */
package com.lorrarex.zeus.fragment;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class SelectActorsFragment$2 implements ViewPager.OnPageChangeListener {
    final SelectActorsFragment fragment;

    SelectActorsFragment$2(SelectActorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a position past the end of tabTitles, which setupViewPager fills before
        // this listener is added.
        if (position < fragment.tabTitles.length)
            MobclickAgent.onEvent(fragment.getActivity(),
                    "lips_video_type_change", fragment.tabTitles[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
