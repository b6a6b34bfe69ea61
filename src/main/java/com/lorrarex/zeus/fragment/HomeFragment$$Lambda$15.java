/*
 * Receives an error as an RxJava Action1 and passes it to the static HomeFragment.ignoreError.
 */
package com.lorrarex.zeus.fragment;

import rx.functions.Action1;

final class HomeFragment$$Lambda$15 implements Action1 {
    /**
     * It holds no state, so every factory call returns this one shared instance.
     */
    private static final HomeFragment$$Lambda$15 instance = new HomeFragment$$Lambda$15();

    private HomeFragment$$Lambda$15() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        HomeFragment.ignoreError((Throwable) throwable);
    }
}
