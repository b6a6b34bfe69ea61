/*
 * Captures a HomeFragment and a String array so a later run() can pass those words to
 * setRecommendWords.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$26 implements Runnable {
    private final HomeFragment homeFragment;
    private final String[] words;

    private HomeFragment$$Lambda$26(HomeFragment homeFragment, String[] words) {
        this.homeFragment = homeFragment;
        // Stored by reference, so any change made to the array before run() is what
        // setRecommendWords receives.
        this.words = words;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment, String[] words) {
        return new HomeFragment$$Lambda$26(homeFragment, words);
    }

    @Override
    public void run() {
        this.homeFragment.setRecommendWords(this.words);
    }
}
