/*
 * Only onPageSelected acts; scroll offsets and scroll state changes are ignored.
 */
package com.lorrarex.zeus.fragment;

import android.support.v4.view.ViewPager;

/**
 * Follows the pager when it is swiped: keeps HomeFragment.currentTab in step with the shown page
 * and, on the live tab, settles the scroll layout back to its resting offset as a tab tap does.
 */
class HomeFragment$3 implements ViewPager.OnPageChangeListener {
    final HomeFragment this$0;

    HomeFragment$3(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is a static field, so it is shared by every HomeFragment and not held only by
        // this$0.
        HomeFragment.currentTab = position;
        // Index 1 is the live tab. The activity check only covers the moment of posting.
        if (position == 1 && this.this$0.getActivity() != null) {
            // Same 100 ms delay as onStreamTabClick, after the page switch has begun.
            this.this$0.handler.postDelayed(this.this$0::resetScroll, 100);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
