/*
 * Handles the server reply to a QQ account creation request. On success it saves into Config the
 * platform tag, the QQ openId held by the enclosing listener, the server's nick and user id, and
 * the avatar URL. It then logs an analytics event and posts AuthSuccessEvent. On failure it shows
 * a toast and logs a failure event.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.model.UserInfo;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoginFragment$1$1$1 implements Callback<UserInfo> {
    final /* synthetic */ LoginFragment$1$1 this$2;
    final /* synthetic */ String val$avatarUrl;

    LoginFragment$1$1$1(LoginFragment$1$1 this$2, String str) {
        this.this$2 = this$2;
        this.val$avatarUrl = str;
    }

    @Override
    public void success(UserInfo userInfo, Response response) {
        saveUserInfo(userInfo, response);
    }

    public void saveUserInfo(UserInfo userInfo, Response response) {
        Config.setPlat("qq");
        // The openId is read through this$2, the listener that started the request, because this
        // handler keeps only the avatar URL itself.
        Config.setOpenId(this.this$2.val$openId);
        Config.setUserName(userInfo.getNick());
        Config.setUserId(userInfo.getUserid());
        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_qq_success");
        Config.setAvatarPath(this.val$avatarUrl);
        EventBus.getDefault().post(new AuthSuccessEvent(this.val$avatarUrl));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        ToastUtil.showToast(R.string.wechat_error);
        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_qq_fail");
    }
}
