/*
 * Hosts an InputNameFragment built from the launching Intent's extras and, on every third mode-1
 * PreviewBackEvent from EventBus, hides the soft keyboard and overlays a full-size ad. The ad is
 * the type-3 AdPojo with the lowest stored count in the local xUtils database. Showing it raises
 * that count, saves it and reports a shown event, so repeated shows rotate through the least-shown
 * ads. The static eventCounter carries the count across instances in the process, and EventBus
 * registration happens last in onCreate and is undone in onDestroy.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.event.PreviewBackEvent;
import com.lorrarex.zeus.fragment.AdvertiseFragment;
import com.lorrarex.zeus.fragment.InputNameFragment;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.List;

public class InputNameActivity extends BaseActivity {

    /**
     * Created once per activity instance and reused if showFragment runs again; replace keeps only
     * one copy in the container.
     */
    private Fragment fragment;
    private Handler handler = new Handler();
    private DbUtils dbUtils;
    /**
     * Static and public, so it keeps counting across activity instances in the process; it starts
     * at 1, so the third mode-1 event is the first to show an ad.
     */
    public static int eventCounter = 1;
    private AdvertiseFragment advertiseFragment;
    /**
     * Ad picked in onEventMainThread and read by showAdvertise after the delay.
     */
    private AdPojo adPojo;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        showFragment();
        // Must be set before the EventBus registration below, since onEventMainThread queries it.
        dbUtils = DbHelper.a().c();
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        EventBus.getDefault().register(this);
    }

    private void showFragment() {
        if (fragment == null) {
            Intent intent = getIntent();
            // object_id falls back to 4 and is_adversite to false when those extras are absent.
            fragment = InputNameFragment.newInstance(intent.getStringExtra("name"), intent.getIntExtra("object_id", 4), intent.getStringExtra("placeholder"), intent.getStringExtra("pay_name"), intent.getBooleanExtra("is_adversite", false));
        }
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void onEventMainThread(PreviewBackEvent event) {
        // Only mode 1 touches the counter; other modes are ignored. With eventCounter at 1 and 2
        // the keyboard stays visible; at 3 (and 6, 9, ...) an ad is looked up, then the counter
        // moves on to 4.
        if (event.getMode() == 1) {
            if (eventCounter % 3 == 0) {//当前事件整除3 显示大图
                try {
                    // orderBy with false sorts count ascending, so the first row is the type-3 ad
                    // shown least often.
                    List<AdPojo> adList = dbUtils.findAll(Selector.from(AdPojo.class).where("type", "=", Integer.valueOf(3)).orderBy("count", false));
                    if (adList != null && !adList.isEmpty()) {
                        adPojo = adList.get(0);
                    }
                    if (adPojo != null) {
                        // The keyboard is set to hidden first, and the ad fragment is added 300 ms
                        // later on the main thread through handler.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                runDelayedAdvertise();
                            }
                        }, 300L);
                    } else {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } catch (DbException e) {
                    // A database failure skips the ad, but the counter still advances below.
                    e.printStackTrace();
                }
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            eventCounter++;
        }
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onDestroy() {
        // Balances the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    final void runDelayedAdvertise() {
        showAdvertise();
    }

    private void showAdvertise() {
        MobclickAgent.onEvent(this, "recommend_alert_show");
        try {
            // The count rises before the ad is shown, whether or not the network is up, which
            // moves this ad behind less-shown ones in the next query.
            adPojo.setCount(adPojo.getCount() + 1);
            dbUtils.saveOrUpdate(adPojo);
            // The shown stat is sent only when connected; the callback ignores both success and
            // failure, so nothing is retried.
            if (NetworkUtils.isNetworkConnected(this)) {
                DataClient.adApi.recordAdStat(0, AdEvent.AD_SHOWN.getValue(), String.valueOf(adPojo.getAdId()), new Callback<BaseResponse>() {
                    @Override public void success(BaseResponse baseResponse, Response response) {
                    }

                    @Override public void failure(RetrofitError retrofitError) {
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The ad fragment is rebuilt on each show, so it always uses the current adPojo's URL and
        // image.
        advertiseFragment = AdvertiseFragment.newInstance(adPojo.getUrl(), SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "") + adPojo.getImage(), (int) adPojo.getAdId());
        try {
            // commitAllowingStateLoss lets the delayed show commit even after state was saved, and
            // any exception from the transaction is only logged.
            getFragmentManager().beginTransaction().replace(R.id.layout_advertise, advertiseFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
