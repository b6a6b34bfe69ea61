/*
 * Listens for a Facebook authorization through ShareSDK. When it completes, the user id, name and
 * icon from the platform's database go to createUser, and a handler that also keeps the id and
 * icon receives the reply. Errors log an analytics event, and cancels are ignored.
 */
package com.lorrarex.zeus.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class LoginFragment$3 implements PlatformActionListener {
    final /* synthetic */ LoginFragment this$0;

    LoginFragment$3(LoginFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String userId = platform.getDb().getUserId();
        String userName = platform.getDb().getUserName();
        String userIcon = platform.getDb().getUserIcon();
        // The Facebook fields take the 15th to 17th arguments, the last ones before the callback.
        DataClient.userApi.createUser(null, null, null, 0, null, null, null, null, null, null, null, null, null, null, userId, userName, userIcon, new LoginFragment$3$1(this, userId, userIcon));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_facebook_fail");
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
