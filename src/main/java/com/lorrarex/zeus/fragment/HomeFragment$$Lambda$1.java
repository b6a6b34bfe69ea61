/*
 * Wraps a HomeFragment in a Runnable whose run() calls resetToMessageTab() on it, so the call can
 * be queued or posted instead of made at once.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$1 implements Runnable {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$1(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$1(homeFragment);
    }

    @Override
    public void run() {
        this.homeFragment.resetToMessageTab();
    }
}
