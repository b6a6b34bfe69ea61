/*
 * Handles the result of a QQ login. The openid, access_token and expires_in values from the reply
 * are stored on the Tencent instance. Its token then authorizes a profile request, and the openId
 * is passed on to the next listener. Errors and cancels are ignored.
 */
package com.lorrarex.zeus.fragment;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginFragment$1 implements IUiListener {
    final /* synthetic */ LoginFragment this$0;
    final /* synthetic */ Tencent val$tencent;

    LoginFragment$1(LoginFragment this$0, Tencent tencent) {
        this.this$0 = this$0;
        this.val$tencent = tencent;
    }

    @Override
    public void onComplete(Object response) {
        try {
            JSONObject jsonObj = (JSONObject) response;
            String openId = jsonObj.getString("openid");
            String accessToken = jsonObj.getString("access_token");
            String expires = jsonObj.getString("expires_in");
            // Both setters must run before getQQToken below, because that token is what authorizes
            // the profile request.
            this.val$tencent.setOpenId(openId);
            this.val$tencent.setAccessToken(accessToken, expires);
            new UserInfo(this.this$0.getActivity(), this.val$tencent.getQQToken()).getUserInfo(new LoginFragment$1$1(this, openId));
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
