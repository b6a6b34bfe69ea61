/*
 * Wraps a LoginFragment as a View.OnClickListener built through lambdaFactory$. Every click goes,
 * with the clicked view, to the fragment's onCloseClick.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

final /* synthetic */ class LoginFragment$$Lambda$7 implements View.OnClickListener {
    private final LoginFragment arg$1;

    private LoginFragment$$Lambda$7(LoginFragment loginFragment) {
        this.arg$1 = loginFragment;
    }

    public static View.OnClickListener lambdaFactory$(LoginFragment loginFragment) {
        return new LoginFragment$$Lambda$7(loginFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onCloseClick(view);
    }
}
