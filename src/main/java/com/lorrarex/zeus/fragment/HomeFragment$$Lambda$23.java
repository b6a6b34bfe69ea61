/*
 * Captures a HomeFragment and a String so a later run() can pass that text to handleTextAdded.
 */
package com.lorrarex.zeus.fragment;

final class HomeFragment$$Lambda$23 implements Runnable {
    private final HomeFragment homeFragment;
    private final String text;

    private HomeFragment$$Lambda$23(HomeFragment homeFragment, String text) {
        this.homeFragment = homeFragment;
        // The text is fixed when the Runnable is built, so later edits to the input do not change
        // what run() passes.
        this.text = text;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment, String text) {
        return new HomeFragment$$Lambda$23(homeFragment, text);
    }

    @Override
    public void run() {
        this.homeFragment.handleTextAdded(this.text);
    }
}
