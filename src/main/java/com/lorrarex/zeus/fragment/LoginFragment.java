/*
 * Shows a login panel offering WeChat, QQ, Weibo, Facebook or phone login. It removes itself once
 * a choice is made, back is pressed, or the area outside the rows is tapped. Tapping a row first
 * plays a bounce animation on that row, and only the animation's finish callback starts the login.
 * QQ, Weibo and Facebook logins finish asynchronously: the provider's SDK authorizes the user, the
 * profile goes to the server's createUser call, and the reply is saved into Config and announced
 * with AuthSuccessEvent. Those callbacks may arrive after removal and use only Config, EventBus,
 * analytics and toasts.
 */
package com.lorrarex.zeus.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.activity.MobileLoginActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.WechatManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends Fragment {
    /**
     * ButterKnife.inject assigns these six fields in onCreateView and ButterKnife.reset nulls them
     * in onDestroyView, so they are usable only while the view exists.
     */
    RelativeLayout wechatRelativeLayout;
    RelativeLayout qqRelativeLayout;
    RelativeLayout sinaRelativeLayout;
    RelativeLayout facebookRelativeLayout;
    RelativeLayout relativelayoutBg;
    RelativeLayout relativelayoutMobile;
    /**
     * Inflated once and reused whenever the view is created again for the life of this instance.
     */
    private View rootView;

    /**
     * This is a single final instance, so removeOnBackPressedListener in onDestroyView receives
     * the same object that onCreateView added. A fresh method reference on each call would be a
     * different object.
     */
    private final OnBackPressedListener backPressedListener = this::onBackPressed;

    /**
     * Always returns true, after posting BlockPlayVideoEvent(false) and queuing removal of this
     * fragment.
     */
    boolean onBackPressed() {
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        // Unlike commit, commitAllowingStateLoss does not throw if the activity has already saved
        // its state; in that case the removal is simply missing from the saved state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls reuse rootView, which may still be
        // attached to the previous container. It must be detached first because Android refuses to
        // add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        // Injection must come before bindClickListeners and SkinManager, because both dereference
        // the injected fields.
        ButterKnife.inject(this, rootView);
        bindClickListeners();
        SkinManager.setLayoutBackground(getActivity(), relativelayoutBg);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // ButterKnife.reset nulls only the six view fields, so rootView is kept for the next
        // onCreateView.
        super.onDestroyView();
        ButterKnife.reset(this);
        ((BaseActivity) getActivity()).removeOnBackPressedListener(backPressedListener);
    }

    /**
     * Each row gets its own handler, and rootView's handler closes the panel. Because the rows
     * consume their own clicks, only taps on other parts of the layout reach it.
     */
    private void bindClickListeners() {
        wechatRelativeLayout.setOnClickListener(this::onWechatClick);
        qqRelativeLayout.setOnClickListener(this::onQqClick);
        sinaRelativeLayout.setOnClickListener(this::onSinaClick);
        facebookRelativeLayout.setOnClickListener(this::onFacebookClick);
        relativelayoutMobile.setOnClickListener(this::onMobileClick);
        rootView.setOnClickListener(this::onCloseClick);
    }

    void onWechatClick(View view) {
        // The bounce plays on the tapped row, and loginWithWechat is passed as the Callback whose
        // onFinished runs it, so the login waits for the animation.
        ReboundAnimUtils.playBounceAnimation(wechatRelativeLayout, this::loginWithWechat);
    }

    /**
     * Only sends the WeChat auth request through WechatManager, because this fragment handles no
     * WeChat reply. It then logs the click, posts BlockPlayVideoEvent(false) and removes itself.
     */
    void loginWithWechat() {
        WechatManager.getInstance().sendAuthRequest();
        MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_wechat_click_button");
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    void onQqClick(View view) {
        ReboundAnimUtils.playBounceAnimation(qqRelativeLayout, this::loginWithQq);
    }

    void loginWithQq() {
        // startQqLogin runs before the removal is queued, while getActivity() still returns the
        // host that the QQ SDK needs.
        startQqLogin();
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    void onSinaClick(View view) {
        ReboundAnimUtils.playBounceAnimation(sinaRelativeLayout, this::loginWithSina);
    }

    void loginWithSina() {
        // Same order as loginWithQq: start the Weibo authorization, post
        // BlockPlayVideoEvent(false), then queue removal.
        startSinaLogin();
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    void onFacebookClick(View view) {
        ReboundAnimUtils.playBounceAnimation(facebookRelativeLayout, this::loginWithFacebook);
    }

    void loginWithFacebook() {
        startFacebookLogin();
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    void onMobileClick(View view) {
        ReboundAnimUtils.playBounceAnimation(relativelayoutMobile, this::openMobileLogin);
    }

    void openMobileLogin() {
        // Opens MobileLoginActivity sliding in from the bottom. overridePendingTransition must
        // directly follow startActivity to apply to that transition.
        getActivity().startActivity(new Intent(getActivity(), MobileLoginActivity.class));
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    void onCloseClick(View view) {
        // Unlike the other exits, this one posts no BlockPlayVideoEvent before removing the
        // fragment.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    //启动 qq 登录
    private void startQqLogin() {
        // The activity is captured once so the nested callbacks keep a reference after loginWithQq
        // removes this fragment, when getActivity() would return null.
        final Activity activity = getActivity();
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // Passes the "all" scope to the SDK's login. The listener below receives the authorization
        // reply and does nothing on error or cancel.
        tencent.login(getActivity(), "all", new IUiListener() {

            @Override
            public void onComplete(Object response) {
                //获取token，openId
                try {
                    JSONObject jsonObj = (JSONObject) response;
                    // openId is final so the profile listener and the server callback below can
                    // use it later. A missing key makes getString throw JSONException, and the
                    // outer catch then ends the flow silently.
                    final String openId = jsonObj.getString("openid");
                    String accessToken = jsonObj.getString("access_token");
                    String expires = jsonObj.getString("expires_in");
                    tencent.setOpenId(openId);
                    // The token must be set on tencent before getQQToken below, because that token
                    // authorizes the profile request.
                    tencent.setAccessToken(accessToken, expires);

                    //获取昵称和头像
                    UserInfo info = new UserInfo(activity, tencent.getQQToken());
                    info.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            JSONObject json = (JSONObject) o;
                            try {
                                final String userName = json.getString("nickname");
                                final String avatarUrl = json.getString("figureurl_qq_1");
                                // For QQ, arguments 9 to 11 carry openId, nickname and avatar URL.
                                // The Weibo and Facebook slots stay null, and the fourth argument
                                // is 0.
                                DataClient.userApi.createUser(null, null, null, 0, null, null, null, null,
                                        openId, userName, avatarUrl, null, null, null, null, null,
                                        null, new Callback<com.lorrarex.zeus.api.model.UserInfo>() {

                                            @Override
                                            public void success(com.lorrarex.zeus.api.model.UserInfo userInfo, Response response) {
                                                // The Config writes run before AuthSuccessEvent is
                                                // posted, so a subscriber reading Config sees the QQ
                                                // login. The stored openId is the QQ one, while the
                                                // server's id goes to setUserId.
                                                Config.setPlat("qq");
                                                Config.setOpenId(openId);
                                                Config.setUserName(userInfo.getNick());
                                                Config.setUserId(userInfo.getUserid());
                                                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_qq_success");
                                                Config.setAvatarPath(avatarUrl);
                                                EventBus.getDefault().post(new AuthSuccessEvent(avatarUrl));
                                            }

                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                ToastUtil.showToast(R.string.wechat_error);
                                                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_qq_fail");
                                            }
                                        });

                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // Errors and cancels of the profile request show literal toasts, while
                            // the login listener below ignores both.
                            ToastUtil.showToast("onError");
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showToast("onCancel");
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //启动 sina 登录
    private void startSinaLogin() {
        final Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.SSOSetting(false);
        // The listener is attached before authorize() at the end, so the authorization reply
        // always finds a handler.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Once authorization completes, the platform's database holds the user id, name
                // and icon read here.
                final String userId = platform.getDb().getUserId();
                final String userName = platform.getDb().getUserName();
                final String userIcon = platform.getDb().getUserIcon();
                // The Weibo fields fill arguments 12 to 14. Everything else, apart from the 0 and
                // the callback, is null.
                DataClient.userApi.createUser(null, null, null, 0, null, null, null, null,
                        null, null, null, userId, userName, userIcon, null,
                        null, null, new Callback<com.lorrarex.zeus.api.model.UserInfo>() {
                            @Override
                            public void success(com.lorrarex.zeus.api.model.UserInfo userInfo, Response response) {
                                Config.setPlat("weibo");
                                Config.setOpenId(userId);
                                Config.setUserName(userInfo.getNick());
                                Config.setUserId(userInfo.getUserid());
                                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_weibo_success");
                                Config.setAvatarPath(userIcon);
                                EventBus.getDefault().post(new AuthSuccessEvent(userIcon));
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                ToastUtil.showToast(R.string.wechat_error);
                                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_weibo_fail");
                            }
                        });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Authorization errors only log an analytics event, and the user sees no toast.
                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_weibo_fail");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.authorize();
    }

    //启动 facebook 登录
    private void startFacebookLogin() {
        // Same flow as startSinaLogin but with the Facebook platform: SSOSetting, then the
        // listener, then authorize().
        final Platform platform = ShareSDK.getPlatform(Facebook.NAME);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                final String userId = platform.getDb().getUserId();
                final String userName = platform.getDb().getUserName();
                final String userIcon = platform.getDb().getUserIcon();
                // The Facebook fields fill arguments 15 to 17, right before the callback.
                DataClient.userApi.createUser(null, null, null, 0, null, null, null, null,
                        null, null, null, null, null, null, userId,
                        userName, userIcon, new Callback<com.lorrarex.zeus.api.model.UserInfo>() {
                            @Override
                            public void success(com.lorrarex.zeus.api.model.UserInfo userInfo, Response response) {
                                Config.setPlat("facebook");
                                Config.setOpenId(userId);
                                Config.setUserName(userInfo.getNick());
                                Config.setUserId(userInfo.getUserid());
                                Config.setAvatarPath(userIcon);
                                EventBus.getDefault().post(new AuthSuccessEvent(userIcon));
                                // Here the success event is logged after AuthSuccessEvent is
                                // posted, while all Config writes still come before the post.
                                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_facebook_success");
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                ToastUtil.showToast(R.string.wechat_error);
                                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_facebook_fail");
                            }
                        });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "connect_facebook_fail");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.authorize();
    }

}
