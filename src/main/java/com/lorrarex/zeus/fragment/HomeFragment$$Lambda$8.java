/*
 * Adapts a click on any View into a call to the captured fragment's onHintsButtonClick(view),
 * passing the clicked view through unchanged.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final class HomeFragment$$Lambda$8 implements View.OnClickListener {
    private final HomeFragment homeFragment;

    private HomeFragment$$Lambda$8(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static View.OnClickListener lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$8(homeFragment);
    }

    @Override
    public void onClick(View view) {
        this.homeFragment.onHintsButtonClick(view);
    }
}
