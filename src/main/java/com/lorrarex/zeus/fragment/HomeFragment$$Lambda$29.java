/*
 * Lets a ReboundAnimUtils animation callback act on the fragment: once the animation reports it
 * has finished, showSettingFragment() is called.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class HomeFragment$$Lambda$29 implements ReboundAnimUtils.Callback {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$29(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static ReboundAnimUtils.Callback lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$29(homeFragment);
    }

    @Override
    public void onFinished() {
        this.homeFragment.showSettingFragment();
    }
}
