/*
 * Lets a ReboundAnimUtils animation callback start work on the fragment: when the animation
 * reports it has finished, startGenerate() is called.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final class HomeFragment$$Lambda$22 implements ReboundAnimUtils.Callback {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$22(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static ReboundAnimUtils.Callback lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$22(homeFragment);
    }

    @Override
    public void onFinished() {
        this.homeFragment.startGenerate();
    }
}
