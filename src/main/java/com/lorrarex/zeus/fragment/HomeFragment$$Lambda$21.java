/*
 * Runnable that passes a captured word array to the static HomeFragment.addStarWords when run.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$21 implements Runnable {
    private final String[] words;

    private HomeFragment$$Lambda$21(String[] words) {
        // The array reference is kept, not copied, so changes made to it before run() are seen.
        this.words = words;
    }

    public static Runnable lambdaFactory$(String[] words) {
        return new HomeFragment$$Lambda$21(words);
    }

    @Override
    public void run() {
        HomeFragment.addStarWords(this.words);
    }
}
