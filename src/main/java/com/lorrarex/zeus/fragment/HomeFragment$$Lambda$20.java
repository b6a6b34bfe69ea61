/*
 * Runnable that calls the static HomeFragment.clearTempDir(). It holds no state, so every caller
 * gets the same single instance.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$20 implements Runnable {
    private static final HomeFragment$$Lambda$20 instance = new HomeFragment$$Lambda$20();

    private HomeFragment$$Lambda$20() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override
    public void run() {
        HomeFragment.clearTempDir();
    }
}
