/*
 * Passes each intent that opens this screen to the WeChat SDK, which calls back onReq or onResp;
 * the screen closes right after either. Only sign-in answers are acted on. A successful one starts
 * loginWithCode with its code, and that callback either hands the profile to signIn or reports a
 * failure. signIn calls createUser and, when the UserInfo reports success, stores the account in
 * Config and posts AuthSuccessEvent. Success, failure and cancel each log a MobclickAgent event.
 * finish() does not wait for these callbacks, so they report through toasts, Config and EventBus,
 * not through this screen.
 */
package com.lorrarex.zeus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.UserInfo;
import com.lorrarex.zeus.api.model.WechatUserInfo;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.WechatManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The screen WeChat opens with its replies (the SDK finds it by this name in the app's package).
 * A sign-in reply's code is traded for the WeChat profile through WechatManager.loginWithCode,
 * and the profile signs the user in on the content server (createUser), as the QQ and Weibo
 * sign-ins in LoginFragment do. A cancelled or denied sign-in leaves the user signed out.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument asks the SDK to check the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the same screen is reused for another reply.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other answer type falls through to finish() without an event.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WechatManager.getInstance().loginWithCode(((SendAuth.Resp) resp).code, new Callback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    WechatUserInfo info = (WechatUserInfo) response;
                    // WeChat answers an unknown token with an error body and no openid.
                    if (info == null || TextUtils.isEmpty(info.getOpenId())) {
                        // A missing openid goes down the same toast-and-event path as a failed
                        // request.
                        onError(null);
                    } else {
                        signIn(info);
                    }
                }

                @Override
                public void onError(Object response) {
                    ToastUtil.showToast(R.string.wechat_error);
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_wechat_fail");
                }
            });
        } else if (resp instanceof SendAuth.Resp) {
            // Every non-OK error code, whether cancel, denial or any other, is logged as a cancel.
            MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_wechat_cancel");
        }
        // Reached for every answer, so the screen closes at once while the sign-in goes on.
        finish();
    }

    /** Signs the WeChat user in on the content server and keeps the account in Config. */
    static void signIn(final WechatUserInfo info) {
        // Only the WeChat profile fields are filled in; the nine arguments after the union id are
        // sent as null.
        DataClient.userApi.createUser(info.getOpenId(), info.getNickname(), info.getHeadimgurl(), info.getSex(),
                info.getProvince(), info.getCity(), info.getCountry(), info.getUnionid(),
                null, null, null, null, null, null, null, null, null, new retrofit.Callback<UserInfo>() {
                    @Override
                    public void success(UserInfo userInfo, Response response) {
                        // A reply the server marks as unsuccessful is handled the same way as a
                        // network failure.
                        if (userInfo == null || !userInfo.isSuccess()) {
                            failure(null);
                            return;
                        }
                        // Config is written before the event is posted, so subscribers that read
                        // Config see the new account.
                        Config.setPlat("wechat");
                        Config.setOpenId(info.getOpenId());
                        Config.setUserName(userInfo.getNick());
                        Config.setUserId(userInfo.getUserid());
                        Config.setAvatarPath(info.getHeadimgurl());
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_wechat_success");
                        EventBus.getDefault().post(new AuthSuccessEvent(info.getHeadimgurl()));
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ToastUtil.showToast(R.string.wechat_error);
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_wechat_fail");
                    }
                });
    }
}
