/*
 * Adapts a LoginFragment to OnBackPressedListener. lambdaFactory$ wraps the fragment, and each
 * back press goes to its onBackPressed, whose boolean is returned to the caller unchanged.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.OnBackPressedListener;

final /* synthetic */ class LoginFragment$$Lambda$1 implements OnBackPressedListener {
    private final LoginFragment arg$1;

    private LoginFragment$$Lambda$1(LoginFragment loginFragment) {
        this.arg$1 = loginFragment;
    }

    public static OnBackPressedListener lambdaFactory$(LoginFragment loginFragment) {
        return new LoginFragment$$Lambda$1(loginFragment);
    }

    @Override
    public boolean onBackPressed() {
        return this.arg$1.onBackPressed();
    }
}
