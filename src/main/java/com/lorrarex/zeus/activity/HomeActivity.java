/*
 * Main screen that ties the home fragment to background syncing and an interstitial ad. onCreate
 * shows the home fragment, registers on the EventBus and saves the fetched topic list into shared
 * preferences. The first onStart fetches the ad list, merges it into the local AdPojo table while
 * keeping show counts, deletes ads the server dropped and downloads their images. PreviewBackEvent
 * counts returns from previews and, on every third one, shows and reports the least-shown type 3
 * ad, while ChangeStatusBarEvent tints the status bar.
 */
package com.lorrarex.zeus.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.AdversiteList;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.TopicList;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.event.ChangeStatusBarEvent;
import com.lorrarex.zeus.event.PreviewBackEvent;
import com.lorrarex.zeus.fragment.AdvertiseFragment;
import com.lorrarex.zeus.fragment.HomeFragment;
import com.lorrarex.zeus.fragment.HomeLoadFFmpegFragment;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends BaseActivity {

    private Fragment homeFragment;
    private Fragment homeLoadFragment;
    private AdvertiseFragment advertiseFragment;

    private SystemBarTintManager tintManager;
    /**
     * Static, so it is shared by all HomeActivity instances. onCreate resets it to 1, and each
     * PreviewBackEvent with mode 0 advances it.
     */
    public static int previewCount = 1;
    /**
     * The ad last chosen for display. It keeps its value when a later lookup finds no type 3 ad.
     */
    private AdPojo adPojo;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Reset here so the every-third-return count starts over with each new home screen.
        previewCount = 1;
        dbUtils = DbHelper.a().c();

        showHomeFragment();

        EventBus.getDefault().register(this);
        loadTopics();
    }

    /**
     * Guards loadAds so it runs on the first onStart only, not each time the activity comes back
     * to the foreground.
     */
    private boolean started = false;
    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            loadAds();
        }
    }

    private void loadAds() {
        // A fixed channel string is sent with the request. The result is handled in the callback
        // below, and failures are ignored.
        DataClient.apiService.getAdList("yingyongbao", new Callback<AdversiteList>() {
            @Override
            public void success(AdversiteList adversiteList, Response response) {
                saveAds(adversiteList, response);
            }

            public void saveAds(AdversiteList adversiteList, Response response) {
                try {
                    if (dbUtils != null) {
                        // The root URL is stored because downloadAds and showAdvertise put it in
                        // front of every image path.
                        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, adversiteList.getRootUrl());
                        SharedPreferencesHelper.putInt(SharedPreferencesHelper.Field.DOMOB_OPEN, adversiteList.getUmengStatus());
                        // Keep the locally stored show count of ads that are already known
                        for (AdPojo adPojo : adversiteList.getList()) {
                            // Example: fetched ad 7 with a stored row of count 4 keeps 4, and a
                            // new id 9 gets 0, so new server data never resets how often an ad was
                            // shown.
                            AdPojo localAdpojo = dbUtils.findById(AdPojo.class, Long.valueOf(adPojo.getAdId()));
                            if (localAdpojo != null) {
                                adPojo.setCount(localAdpojo.getCount());
                            } else
                                adPojo.setCount(0);
                        }
                        dbUtils.saveOrUpdateAll(adversiteList.getList());
                        List<AdPojo> localAds = dbUtils.findAll(Selector.from(AdPojo.class));
                        if (localAds != null && !localAds.isEmpty()) {
                            //find what to delete
                            List<AdPojo> delAdPojos = new ArrayList<AdPojo>();
                            // Each stored ad is checked against every fetched id, and ids the
                            // server no longer lists are collected. Example: stored 3, 7, 8, 9 and
                            // fetched 7, 9 leave 3 and 8 to delete.
                            for (AdPojo adPojo : localAds) {
                                boolean isNeedDel = true;
                                for (AdPojo pojo : adversiteList.getList()) {
                                    if (pojo.getAdId() == adPojo.getAdId()) {
                                        isNeedDel = false;
                                        break;
                                    }
                                }
                                if (isNeedDel)
                                    delAdPojos.add(adPojo);
                            }
                            dbUtils.deleteAll(delAdPojos);
                        }
                        // Reached only when dbUtils exists and no DbException was thrown earlier,
                        // since the catch covers the whole block.
                        downloadAds(adversiteList.getList());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    DbUtils dbUtils;

    private void downloadAds(List<AdPojo> adPojos) {
        List<String> ads = new ArrayList<String>();
        for (AdPojo adPojo : adPojos) {
            // Each URL is the stored root followed by the ad's image path, e.g. root base/ and
            // image a.png give base/a.png.
            ads.add(SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "") + adPojo.getImage());
        }
        // An empty ad list creates no DownloadManager at all.
        if (!ads.isEmpty()) {
            final DownloadManager manager = new DownloadManager(this, DirManager.getImageDir(), ads);
            // Files go to the image directory with the .jpg extension passed as the last argument.
            manager.startDownload(new DownloadManager.DownloadListener() {
                @Override
                public void onProgress(String url, int index, float percent) {

                }

                @Override
                public void onItemDownloaded(String url, String fileName, int index) {

                }

                @Override
                public void onAllDownloaded(ArrayList<String> fileNames) {
                    // The manager is cancelled once the last file arrives. Progress, single-item
                    // and failure events are ignored.
                    manager.cancel();
                }

                @Override
                public void onFailed() {

                }
            }, ".jpg");
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Picks the home screen by distribution channel
    private void showHomeFragment() {
        if ("ifly".equals("yingyongbao")) {
            if (homeLoadFragment == null) {
                homeLoadFragment = HomeLoadFFmpegFragment.newInstance();
            }
            getFragmentManager().beginTransaction().replace(R.id.container, homeLoadFragment).commitAllowingStateLoss();
        } else {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
            }
            getFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commitAllowingStateLoss();
            // This home has no FFmpeg panel and its video skills do not check for the binary
            // (FunctionFragment's check is for the other channel), so it is made ready here:
            // prepared when already loaded, otherwise fetched in the background.
            if (FFmpegUtils.isLoaded()) {
                // When the binary is already present it is only initialised. The isLoading check
                // keeps a second background load from starting while one is running.
                FFmpegUtils.initFFmpeg();
            } else if (!FFmpegUtils.isLoading()) {
                FFmpegUtils.loadFFmpeg(null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the TargetApi annotation. Passing
        // true sets only this bit and false clears only it, leaving the other window flags as they
        // were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setStatusBarColor(int color) {
        // Translucency is requested only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // A new tint manager is built on each call, so each color change goes through a fresh
        // manager.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(color);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the window can be
     * changed here directly.
     */
    public void onEventMainThread(ChangeStatusBarEvent changeStatusBarEvent) {
        int color = changeStatusBarEvent.getColor();
        setStatusBarColor(color);
    }

    public void onEventMainThread(PreviewBackEvent previewBackEvent) {
        // Only mode 0 counts as a return from a preview; other modes leave previewCount unchanged.
        if (previewBackEvent.getMode() == 0) {
            // On every third return from a preview, show the least shown type 3 ad
            if (previewCount % 3 == 0) {

                try {
                    // Ascending order by count puts the least-shown type 3 ad first. Example:
                    // previewCount starts at 1, so returns 1 and 2 pass and return 3 shows an ad,
                    // then returns 6, 9 and so on.
                    List<AdPojo> adPojos = dbUtils.findAll(Selector.from(AdPojo.class).where("type", "=", 3).orderBy("count", false));
                    if (adPojos != null && !adPojos.isEmpty()) {
                        adPojo = adPojos.get(0);
                    }
                    // When this query finds nothing, adPojo keeps the ad chosen on an earlier
                    // return, which is then shown again. The display is posted 300 ms later
                    // through handler.
                    if (adPojo != null)
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAdvertiseLater();
                            }
                        }, 300);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            previewCount++;
        }
    }

    final void showAdvertiseLater() {
        showAdvertise();
    }

    private void showAdvertise() {
        MobclickAgent.onEvent(this, "recommend_alert_show");
        try {
            // The count is raised and saved first, e.g. 2 becomes 3, which moves this ad later in
            // the next ascending type 3 query.
            adPojo.setCount(adPojo.getCount() + 1);
            dbUtils.saveOrUpdate(adPojo);

            // The report is sent only when there is a connection. Both of its callbacks do
            // nothing, so a failed report is not retried.
            if (NetworkUtils.isNetworkConnected(this)) {
                DataClient.adService.recordAdStat(0, AdEvent.AD_SHOWN.getValue(), String.valueOf(adPojo.getAdId()), new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        onAdReported(baseResponse, response);
                    }

                    public void onAdReported(BaseResponse baseResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Built again when another ad is chosen, so the ad displayed is the one counted and reported.
        if (advertiseFragment == null || advertiseFragment.getArguments().getInt("AD_ID") != adPojo.getAdId()) {
            // The ad id is narrowed to int for the fragment arguments, the same value the check
            // above compares against. The image URL uses the stored root prefix, as in
            // downloadAds.
            advertiseFragment = AdvertiseFragment.newInstance(adPojo.getUrl(), SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "") + adPojo.getImage(), (int) adPojo.getAdId());
        }

        try {
            getFragmentManager().beginTransaction().replace(R.id.layout_advertise, advertiseFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the Tencent SDK so that a pending SDK operation receives
        // it. The listener ignores every outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loadTopics() {
        DataClient.apiService.getTopicList(new Callback<TopicList>() {
            @Override
            public void success(TopicList topicList, Response response) {
                saveTopics(topicList, response);
            }

            public void saveTopics(TopicList topicList, Response response) {
                // Only successful responses are stored, so a failed fetch keeps the topic JSON
                // saved earlier.
                if (topicList.isSuccess()) {
                    SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.TOPIC_LIST,
                            new Gson().toJson(topicList.getMap()));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

}
