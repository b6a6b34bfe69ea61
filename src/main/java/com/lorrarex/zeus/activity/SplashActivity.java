/*
 * Picks a fragment and a delay at creation: SplashFragment for 2 seconds, or
 * AdvertiseSplashFragment for 3 seconds when findSplashAd finds an ad whose image is already on
 * disk. A Handler timer then calls finishSplash, which the fragments may also call earlier. The
 * finished flag lets only the first call act, and that call clears the timer. The next screen
 * depends on the first-start preference, and any push extra is passed on to it.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.fragment.AdvertiseSplashFragment;
import com.lorrarex.zeus.fragment.SplashFragment;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * Launcher: shows the stored splash ad when its image has been downloaded, else the welcome
 * image, then goes on to the guide on the first start and to home afterwards.
 */
public class SplashActivity extends BaseActivity {

    /** Ad type that HomeActivity stores for the splash screen. */
    private static final int SPLASH_AD_TYPE = 2;

    /**
     * Delay in milliseconds before the plain splash moves on.
     */
    private static final long SPLASH_DURATION = 2000;

    /**
     * Delay in milliseconds before the ad splash moves on.
     */
    private static final long AD_DURATION = 3000;

    private final Handler handler = new Handler();

    /**
     * Set once by finishSplash and never reset, so the guide or home screen is started at most
     * once per splash.
     */
    private boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        Fragment fragment = SplashFragment.newInstance();
        long duration = SPLASH_DURATION;
        AdPojo splashAd = findSplashAd();
        if (splashAd != null) {
            String imageUrl = splashAdImageUrl(splashAd);
            fragment = AdvertiseSplashFragment.newInstance(splashAd.getUrl(), imageUrl, (int) splashAd.getAdId());
            duration = AD_DURATION;
        }
        // replace rather than add, so on recreation the freshly chosen fragment takes the place of
        // the restored one instead of stacking over it.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSplash();
            }
        }, duration);
    }

    @Override
    public void onDestroy() {
        // Drops the pending timer, so a splash that is destroyed early does not launch the next
        // screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static String splashAdImageUrl(AdPojo ad) {
        // The same url is given to the ad fragment and hashed by findSplashAd, so both refer to
        // the same file.
        return SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "") + ad.getImage();
    }

    /**
     * The first stored splash ad whose image file is already downloaded, or null.
     */
    private AdPojo findSplashAd() {
        try {
            List<AdPojo> ads = DbHelper.a().c().findAll(Selector.from(AdPojo.class).where("type", "=", SPLASH_AD_TYPE));
            if (ads != null) {
                for (AdPojo ad : ads) {
                    // The image counts as downloaded when the md5 of its full url plus ".jpg"
                    // names a file in the image folder; ads without that file are passed over, not
                    // fetched here.
                    if (new File(DirManager.getImageDir() + StringUtils.md5(splashAdImageUrl(ad)) + ".jpg").isFile()) {
                        return ad;
                    }
                }
            }
        } catch (DbException e) {
            // A database error is treated like having no ad, so the plain splash is shown.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ends the splash once, whether from the timer, the skip button or a missing ad image.
     */
    public void finishSplash() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        // Defaults to true, so a device where the preference was never written goes to the guide.
        boolean firstStartup = SharedPreferencesHelper.getBoolean(this, SharedPreferencesHelper.Field.IS_FIRST_STARTUP, true);
        Intent intent = new Intent(this, firstStartup ? GuideActivity.class : HomeActivity.class);
        // Forwarded only when present, so the next screen sees no push extra on a normal launch.
        String push = getIntent().getStringExtra("push");
        if (push != null) {
            intent.putExtra("push", push);
        }
        startActivity(intent);
        finish();
    }
}
