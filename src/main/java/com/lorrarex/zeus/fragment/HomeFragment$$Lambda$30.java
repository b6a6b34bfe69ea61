/*
 * Lets a ReboundAnimUtils animation callback act on the fragment: when the animation finishes,
 * openLoginFlow() is called on the captured fragment.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class HomeFragment$$Lambda$30 implements ReboundAnimUtils.Callback {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$30(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static ReboundAnimUtils.Callback lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$30(homeFragment);
    }

    @Override
    public void onFinished() {
        this.homeFragment.openLoginFlow();
    }
}
