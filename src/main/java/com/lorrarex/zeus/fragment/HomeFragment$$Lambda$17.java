/*
 * Runnable that calls the static HomeFragment.loadStarFile(). It binds no fragment, so one shared
 * instance serves every caller.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$17 implements Runnable {
    private static final HomeFragment$$Lambda$17 instance = new HomeFragment$$Lambda$17();

    private HomeFragment$$Lambda$17() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override
    public void run() {
        HomeFragment.loadStarFile();
    }
}
