/*
 * Wraps a HomeFragment in a Runnable whose run() calls resetScroll() on it, so the reset can be
 * queued for later.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$28 implements Runnable {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$28(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$28(homeFragment);
    }

    @Override
    public void run() {
        this.homeFragment.resetScroll();
    }
}
