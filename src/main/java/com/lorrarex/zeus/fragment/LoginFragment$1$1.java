/*
 * Receives the QQ profile of a just-authorized user and turns it into a server account request. It
 * hands the profile's avatar URL to the reply handler. Errors and cancels only show a plain toast.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginFragment$1$1 implements IUiListener {
    final /* synthetic */ LoginFragment$1 this$1;
    final /* synthetic */ String val$openId;

    LoginFragment$1$1(LoginFragment$1 this$1, String str) {
        this.this$1 = this$1;
        this.val$openId = str;
    }

    @Override
    public void onComplete(Object o) {
        JSONObject json = (JSONObject) o;
        try {
            String userName = json.getString("nickname");
            String avatarUrl = json.getString("figureurl_qq_1");
            // The QQ fields fill the 9th to 11th arguments: openId, nickname and avatar. A missing
            // key makes getString throw before this call, and the catch below then ends the flow
            // with no message.
            DataClient.userApi.createUser(null, null, null, 0, null, null, null, null, this.val$openId, userName, avatarUrl, null, null, null, null, null, null, new LoginFragment$1$1$1(this, avatarUrl));
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.showToast("onError");
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast("onCancel");
    }
}
