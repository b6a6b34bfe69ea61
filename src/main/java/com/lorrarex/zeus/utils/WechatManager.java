/*
 * Runs WeChat login in two steps. sendAuthRequest checks the network and whether the app is
 * present, then sends an authorization request. loginWithCode later exchanges the returned code
 * for an access token and then fetches the user profile. The token call runs on an io scheduler
 * and is observed on the main thread, while the profile call uses a Retrofit callback. Every
 * failure path calls callback.onError(null) and posts an AuthSuccessEvent with an empty string.
 */
package com.lorrarex.zeus.utils;

import android.content.Context;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.WechatInfo;
import com.lorrarex.zeus.api.model.WechatUserInfo;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WechatManager {
    private static WechatManager instance;
    private IWXAPI wxApi;

    private WechatManager() {

    }

    public static WechatManager getInstance() {
        if (instance == null) {
            instance = new WechatManager();
        }
        return instance;
    }

    public void sendAuthRequest() {
        Context context = ZeusApplication.getContext();
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.showToast(R.string.network_error);
            return;
        }
        // The check is by package name and comes before any SDK object is created, so a missing
        // app only shows a toast.
        if (!SystemUtils.isPackageInstalled(context,"com.tencent.mm")) {
            ToastUtil.showToast(R.string.uninstall_wechat);
            return;
        }
        // A new API object is created and registered on each request, replacing wxApi.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // Requests profile access through the snsapi_userinfo scope; the state is set to the app
        // name string.
        req.scope = "snsapi_userinfo";
        req.state = context.getString(R.string.app_name);
        wxApi.sendReq(req);
    }

    public void loginWithCode(final String code, final Callback<Object> callback){
        DataClient.wechatApi.getWechatAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The success value is cast to WechatInfo, the type fetchUserInfo needs for the
                // token and openid.
                fetchUserInfo(callback, (WechatInfo) o);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onAuthError(callback, (Throwable) o);
            }
        });
    }

    private void fetchUserInfo(final Callback callback, final WechatInfo info) {
        if (info != null) {
            DataClient.wechatApi.getWechatUserInfo(info.getAccess_token(), info.getOpenid(), new retrofit.Callback<WechatUserInfo>() {
                @Override
                public void success(WechatUserInfo userInfo, Response response) {
                    handleSuccess(userInfo, response);
                }

                public void handleSuccess(WechatUserInfo userInfo, Response response) {
                    // The openid from the token response is copied onto the profile before the
                    // profile reaches the callback.
                    userInfo.setOpenId(info.getOpenid());
                    callback.onSuccess(userInfo);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Clears the stored openid before reporting the failure.
                    Config.setOpenId("");
                    callback.onError(null);
                    EventBus.getDefault().post(new AuthSuccessEvent(""));
                }
            });
        } else {
            // A null token response is reported as a failure without any network call.
            callback.onError(null);
            EventBus.getDefault().post(new AuthSuccessEvent(""));
        }
    }

    static void onAuthError(Callback callback, Throwable throwable) {
        callback.onError(null);
        EventBus.getDefault().post(new AuthSuccessEvent(""));
    }
}
