/*
 * Runnable that passes a captured word array to the static HomeFragment.setRepeatWords when run.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$24 implements Runnable {
    private final String[] words;

    private HomeFragment$$Lambda$24(String[] words) {
        // Kept by reference, not copied, so later writes to the array are seen.
        this.words = words;
    }

    public static Runnable lambdaFactory$(String[] words) {
        return new HomeFragment$$Lambda$24(words);
    }

    @Override
    public void run() {
        HomeFragment.setRepeatWords(this.words);
    }
}
