/*
 * Captures a HomeFragment and an AuthSuccessEvent together so a later run() can call
 * updateAvatarFromAuth with that exact event.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.event.AuthSuccessEvent;

final class HomeFragment$$Lambda$11 implements Runnable {
    private final HomeFragment homeFragment;
    /**
     * Stored as given when the Runnable is built; run() uses this reference, not any event that
     * arrives afterwards.
     */
    private final AuthSuccessEvent event;

    private HomeFragment$$Lambda$11(HomeFragment homeFragment, AuthSuccessEvent authSuccessEvent) {
        this.homeFragment = homeFragment;
        this.event = authSuccessEvent;
    }

    public static Runnable lambdaFactory$(HomeFragment homeFragment, AuthSuccessEvent authSuccessEvent) {
        return new HomeFragment$$Lambda$11(homeFragment, authSuccessEvent);
    }

    @Override
    public void run() {
        this.homeFragment.updateAvatarFromAuth(this.event);
    }
}
