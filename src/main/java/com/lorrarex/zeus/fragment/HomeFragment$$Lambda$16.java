/*
 * Wraps a HomeFragment in a Runnable whose run() calls slideTipIn() on it, so that call can be
 * scheduled for later.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$16 implements Runnable {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$16(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$16(homeFragment);
    }

    @Override
    public void run() {
        this.homeFragment.slideTipIn();
    }
}
