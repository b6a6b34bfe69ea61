/*
 * Handles the server reply to a Facebook account creation request. Success saves into Config the
 * platform tag, the Facebook user id, the server's nick and user id, and the avatar URL. It then
 * posts AuthSuccessEvent and logs a success event. Failure shows a toast and logs a failure event.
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

class LoginFragment$3$1 implements Callback<UserInfo> {
    final /* synthetic */ LoginFragment$3 this$1;
    final /* synthetic */ String val$userIcon;
    final /* synthetic */ String val$userId;

    LoginFragment$3$1(LoginFragment$3 this$1, String str, String str2) {
        this.this$1 = this$1;
        this.val$userId = str;
        this.val$userIcon = str2;
    }

    @Override
    public void success(UserInfo userInfo, Response response) {
        saveUserInfo(userInfo, response);
    }

    public void saveUserInfo(UserInfo userInfo, Response response) {
        Config.setPlat("facebook");
        Config.setOpenId(this.val$userId);
        Config.setUserName(userInfo.getNick());
        Config.setUserId(userInfo.getUserid());
        Config.setAvatarPath(this.val$userIcon);
        // All Config writes come before this post, so a subscriber that reads Config while
        // handling the event already sees the Facebook login. The analytics call after it does not
        // depend on this order.
        EventBus.getDefault().post(new AuthSuccessEvent(this.val$userIcon));
        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_facebook_success");
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        ToastUtil.showToast(R.string.wechat_error);
        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_facebook_fail");
    }
}
