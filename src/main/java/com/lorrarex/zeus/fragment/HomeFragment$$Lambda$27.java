/*
 * Consumer that sends each String it receives to the captured fragment's addRecommendWord. This
 * lets a stream of words be fed one by one.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Consumer;

final class HomeFragment$$Lambda$27 implements Consumer {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$27(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Consumer lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$27(homeFragment);
    }

    @Override
    public void accept(Object word) {
        this.homeFragment.addRecommendWord((String) word);
    }
}
