/*
 * Adapts a click on any View into a call to the captured fragment's showSearchInput(view), passing
 * the clicked view through unchanged.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class HomeFragment$$Lambda$18 implements View.OnClickListener {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$18(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static View.OnClickListener lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$18(homeFragment);
    }

    @Override
    public void onClick(View view) {
        this.homeFragment.showSearchInput(view);
    }
}
