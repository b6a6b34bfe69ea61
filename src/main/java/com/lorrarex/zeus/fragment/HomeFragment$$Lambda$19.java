/*
 * Runnable that calls the static HomeFragment.loadRepeatFile(). It captures nothing, so the
 * factory always returns one shared instance.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$19 implements Runnable {
    private static final HomeFragment$$Lambda$19 instance = new HomeFragment$$Lambda$19();

    private HomeFragment$$Lambda$19() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override
    public void run() {
        HomeFragment.loadRepeatFile();
    }
}
