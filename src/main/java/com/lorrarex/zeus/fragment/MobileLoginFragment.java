package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.MobileUserInfo;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign-in with a mobile number, hosted by MobileLoginActivity. The number is sent for a code
 * (checkCode), then number and code sign the user in (createUserByMobile). A user the server
 * already knows with a name and an avatar is signed in at once; a new one goes on to
 * SetHeadImageFragment to pick an avatar and a nickname.
 */
public class MobileLoginFragment extends Fragment {
    /** Seconds before another code may be asked for. */
    private static final int CODE_INTERVAL = 60;

    NewYearView newYearBg;
    RelativeLayout menuLayout;
    ImageView closeImage;
    EditText mobileInput;
    EditText codeInput;
    TextView getCodeText;
    TextView loginText;

    private View rootView;
    private final Handler handler = new Handler();
    /** Seconds left before the code button is enabled again; 0 when it is enabled. */
    private int countdown = 0;
    private boolean requesting = false;

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            countdown--;
            updateCodeButton();
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static MobileLoginFragment newInstance() {
        return new MobileLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_login, container, false);
        newYearBg = ButterKnife.findById(rootView, R.id.view_new_year_bg);
        menuLayout = ButterKnife.findById(rootView, R.id.layout_menu);
        closeImage = ButterKnife.findById(rootView, R.id.imageview_close);
        mobileInput = ButterKnife.findById(rootView, R.id.edittext_mobile);
        codeInput = ButterKnife.findById(rootView, R.id.edittext_code);
        getCodeText = ButterKnife.findById(rootView, R.id.textview_get_code);
        loginText = ButterKnife.findById(rootView, R.id.textview_login);

        // A value of -1 means no skin colour is set, so the layout default stays.
        int menuColor = SkinManager.getLipsTabMenuBg();
        if (menuColor != -1) {
            menuLayout.setBackgroundColor(menuColor);
        }
        closeImage.setOnClickListener(view -> ReboundAnimUtils.playBounceAnimation(closeImage, () -> close()));
        getCodeText.setOnClickListener(view -> requestCode());
        loginText.setOnClickListener(view -> ReboundAnimUtils.playBounceAnimation(loginText, () -> login()));
        updateCodeButton();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        newYearBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newYearBg.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(countdownTick);
    }

    final void close() {
        DeviceUtils.hideKeyboard(mobileInput);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The number typed, when it is a mobile number; otherwise null after telling the user what is
     * wrong with it.
     */
    private String readMobile() {
        String mobile = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.mobile_empty);
            return null;
        }
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtil.showToast(R.string.mobile_invalid);
            return null;
        }
        return mobile;
    }

    /** Asks the server to send a code to the number; the button then waits CODE_INTERVAL seconds. */
    final void requestCode() {
        if (countdown > 0) {
            return;
        }
        String mobile = readMobile();
        if (mobile == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            return;
        }
        startCountdown();
        DataClient.userApi.checkCode(mobile, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse response, Response raw) {
                if (getActivity() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    ToastUtil.showToast(R.string.code_sent);
                    DeviceUtils.showKeyboard(codeInput);
                } else {
                    stopCountdown();
                    showServerMessage(response, R.string.code_send_failed);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                stopCountdown();
                ToastUtil.showToast(R.string.network_error);
            }
        });
    }

    /**
     * Signs in with the number and the code. The server answers checksign 1 when the code is the
     * one it sent to that number; anything else is a wrong code.
     */
    final void login() {
        final String mobile = readMobile();
        if (mobile == null || requesting) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.code_empty);
            return;
        }
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            return;
        }
        requesting = true;
        DeviceUtils.hideKeyboard(codeInput);
        DataClient.userApi.createUserByMobile(mobile, code, new Callback<MobileUserInfo>() {
            @Override
            public void success(MobileUserInfo info, Response response) {
                requesting = false;
                if (getActivity() == null) {
                    return;
                }
                if (info == null || !info.isSuccess() || info.getChecksign() != 1) {
                    showServerMessage(info, R.string.code_error);
                    return;
                }
                onSignedIn(mobile, info);
            }

            @Override
            public void failure(RetrofitError error) {
                requesting = false;
                if (getActivity() != null) {
                    ToastUtil.showToast(R.string.network_error);
                }
            }
        });
    }

    /**
     * Keeps the account; a user with a name and an avatar is done, any other one sets them on
     * SetHeadImageFragment, which finishes the sign-in.
     */
    private void onSignedIn(String mobile, MobileUserInfo info) {
        Config.setUserId(info.getUserid());
        Config.setOpenId(mobile);
        if (!TextUtils.isEmpty(info.getNick()) && !TextUtils.isEmpty(info.getImage())) {
            Config.setPlat("mobile");
            Config.setUserName(info.getNick());
            Config.setAvatarPath(info.getImage());
            EventBus.getDefault().post(new AuthSuccessEvent(info.getImage()));
            getActivity().finish();
            return;
        }
        getFragmentManager().beginTransaction()
                .replace(R.id.container, new SetHeadImageFragment())
                .commitAllowingStateLoss();
    }

    private void showServerMessage(BaseResponse response, int fallback) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            ToastUtil.showToast(response.getMsg());
        } else {
            ToastUtil.showToast(fallback);
        }
    }

    private void startCountdown() {
        countdown = CODE_INTERVAL;
        updateCodeButton();
        handler.postDelayed(countdownTick, 1000);
    }

    private void stopCountdown() {
        handler.removeCallbacks(countdownTick);
        countdown = 0;
        updateCodeButton();
    }

    private void updateCodeButton() {
        if (getCodeText == null) {
            return;
        }
        if (countdown > 0) {
            getCodeText.setEnabled(false);
            getCodeText.setText(getString(R.string.code_countdown, countdown));
        } else {
            getCodeText.setEnabled(true);
            getCodeText.setText(R.string.get_code);
        }
    }
}
