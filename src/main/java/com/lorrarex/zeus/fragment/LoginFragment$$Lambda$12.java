/*
 * Wraps a LoginFragment as a ReboundAnimUtils.Callback, built only through lambdaFactory$. When
 * onFinished is called, it runs the fragment's loginWithWechat and nothing else.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.ReboundAnimUtils;

final /* synthetic */ class LoginFragment$$Lambda$12 implements ReboundAnimUtils.Callback {
    private final LoginFragment arg$1;

    private LoginFragment$$Lambda$12(LoginFragment loginFragment) {
        this.arg$1 = loginFragment;
    }

    public static ReboundAnimUtils.Callback lambdaFactory$(LoginFragment loginFragment) {
        return new LoginFragment$$Lambda$12(loginFragment);
    }

    @Override
    public void onFinished() {
        this.arg$1.loginWithWechat();
    }
}
