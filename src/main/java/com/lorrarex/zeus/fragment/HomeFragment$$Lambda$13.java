/*
 * Combines two WordLibiary values into one result by delegating to the captured fragment's
 * pairLibraries, for use where an RxJava Func2 is expected.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.WordLibiary;

import rx.functions.Func2;

final class HomeFragment$$Lambda$13 implements Func2 {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$13(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Func2 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$13(homeFragment);
    }

    @Override
    public Object call(Object first, Object second) {
        return this.homeFragment.pairLibraries((WordLibiary) first, (WordLibiary) second);
    }
}
