/*
 * Receives each emitted value as an RxJava Action1 and hands it to the fragment's
 * downloadWordLibraries.
 */
package com.lorrarex.zeus.fragment;

import rx.functions.Action1;

final class HomeFragment$$Lambda$14 implements Action1 {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$14(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static Action1 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$14(homeFragment);
    }

    @Override
    public void call(Object libraries) {
        this.homeFragment.downloadWordLibraries((HomeFragment.WordLibiarys) libraries);
    }
}
