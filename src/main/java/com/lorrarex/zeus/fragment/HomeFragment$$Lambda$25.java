/*
 * Consumer that adds each element it receives to the static collection HomeFragment.starWords. It
 * has no state, so one instance is shared.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Consumer;

final class HomeFragment$$Lambda$25 implements Consumer {
    private static final HomeFragment$$Lambda$25 instance = new HomeFragment$$Lambda$25();

    private HomeFragment$$Lambda$25() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object word) {
        HomeFragment.starWords.add((String) word);
    }
}
