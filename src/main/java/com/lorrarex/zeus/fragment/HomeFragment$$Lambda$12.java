/*
 * Wraps a HomeFragment in a Runnable whose run() calls loadRecommendFromFile() on it, letting that
 * load be scheduled for later.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$12 implements Runnable {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$12(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$12(homeFragment);
    }

    @Override
    public void run() {
        this.homeFragment.loadRecommendFromFile();
    }
}
