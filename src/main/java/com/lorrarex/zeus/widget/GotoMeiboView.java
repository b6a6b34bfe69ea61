/*
 * Each constructor applies full-width, wrap-content layout params with a 25 dp bottom margin,
 * inflates the banner layout into itself and routes clicks to onGotoClick. A click records an
 * analytics event whose type shows whether the target app was installed, then launches the app or
 * its store page. It then passes the device UDID to reportUdid, which sends a CPA request only
 * when that identifier is non-empty.
 */
package com.lorrarex.zeus.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrarex.doraemon.util.UDIDUtils;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.CpaResponse;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Banner that opens the "com.lorrarex.kratos" app when it is installed, otherwise its market page,
 * and reports a CPA click.
 */
public class GotoMeiboView extends RelativeLayout {
    /**
     * The three constructors repeat the same setup, so a change to the params, layout or click
     * handling must be made in each one.
     */
    public GotoMeiboView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins are set in pixels, so 25 dp is converted for the screen density.
        params.setMargins(0, 0, 0, SystemUtils.dpToPx(25.0F));
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.view_goto_meibo, this, true);
        setOnClickListener(view -> onGotoClick(view));
    }

    public GotoMeiboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, SystemUtils.dpToPx(25.0F));
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.view_goto_meibo, this, true);
        setOnClickListener(view -> onGotoClick(view));
    }

    public GotoMeiboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, SystemUtils.dpToPx(25.0F));
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.view_goto_meibo, this, true);
        setOnClickListener(view -> onGotoClick(view));
    }

    private void onGotoClick(View view) {
        // The type parameter is "2" when the app is installed and "1" when the user is sent to the
        // market, both under the same event name.
        if (SystemUtils.isPackageInstalled(getContext(), "com.lorrarex.kratos")) {
            HashMap<String, String> map=new HashMap<>();
            map.put("type","2");
            MobclickAgent.onEvent(ZeusApplication.getContext(),"stream_click_mb_button",map);

            Intent intent = new Intent();
            // An explicit component names the target activity directly, so the launch works only
            // if that class exists and is exported in the installed app.
            intent.setComponent(new ComponentName("com.lorrarex.kratos",
                    "com.lorrarex.kratos.view.activity.MainActivity"));
            getContext().startActivity(intent);
        } else {
            HashMap<String, String> map=new HashMap<>();
            map.put("type","1");
            MobclickAgent.onEvent(ZeusApplication.getContext(),"stream_click_mb_button",map);
            DeviceUtils.goToMarket(getContext(), "com.lorrarex.kratos");
        }
        // The value given to just is the UDID as read at click time, and observeOn delivers it to
        // reportUdid on the main thread.
        Observable.just(UDIDUtils.getUdid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(o -> reportUdid((String)o));
    }

    private void reportUdid(String udid){
        // A null or empty UDID skips the request, since TextUtils.isEmpty treats both as empty.
        if(!TextUtils.isEmpty(udid)){
            // The literal 2 is passed as-is to the CPA service, and the Retrofit callback is
            // invoked once with either success or failure.
            DataClient.cpaService.getCpaByDevice(udid, 2, new Callback<CpaResponse>() {
                @Override
                public void success(CpaResponse data, Response response) {
                    // success only forwards to handleResponse, and neither that method nor failure
                    // changes this view.
                    handleResponse(data, response);
                }

                @Override
                public void failure(RetrofitError error) {}

                public void handleResponse(CpaResponse data, Response response) {}
            });
        }
    }
}
