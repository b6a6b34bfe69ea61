/*
 * Displays a full-screen splash advertisement inside SplashActivity from an image cached on disk.
 * newInstance stores the link, image URL and ad id in the arguments. The first onCreateView
 * inflates and configures the view and keeps it in rootView, and later calls reuse it. If the
 * cached image file is missing, the splash is ended at once; otherwise tapping the image opens the
 * link and reports a click, and the skip button logs an event and ends the splash. The host must
 * be a SplashActivity, since both exits cast getActivity() to it.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.SplashActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.ImageUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertiseSplashFragment extends Fragment {
    /**
     * These keys are shared by newInstance and readArguments, so renaming one changes both the
     * write and the read.
     */
    public static String linkUrlKey = "LINK_URL";
    public static String imageUrlKey = "IMAGE_URL";
    public static String adIdKey = "ad_id";

    RelativeLayout layoutContent;
    ImageView splashImage;
    Button skipButton;


    public View rootView;
    private String linkUrl;
    private String imageUrl;

    private int adId;

    public static AdvertiseSplashFragment newInstance(String linkUrl, String imageUrl, int adId) {
        AdvertiseSplashFragment fragment = new AdvertiseSplashFragment();
        Bundle arguments = new Bundle();
        arguments.putString(linkUrlKey, linkUrl);
        arguments.putString(imageUrlKey, imageUrl);
        arguments.putInt(adIdKey, adId);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so the arguments are read and the listeners are set
        // only on the first creation; later creations reuse that configured view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_adversite_splash, container, false);

            ButterKnife.inject(this, rootView);

            readArguments();
            setupViews();
        } else {
            // Reuse the inflated view; detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so handing it to the new container would throw
            // while the old parent still holds it.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Rebinds the fields that onDestroyView nulled; on first creation this repeats the binding
        // done above.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void readArguments() {
        linkUrl = getArguments().getString(linkUrlKey);
        imageUrl = getArguments().getString(imageUrlKey);
        adId = getArguments().getInt(adIdKey);

    }

    private void setupViews() {

        // The cache file name is the MD5 of the image URL plus .jpg, so each URL maps to one file
        // and an uncached URL finds none.
        File file = new File(DirManager.getImageDir() + StringUtils.md5(imageUrl) + ".jpg");
        // With no cached file the splash is ended immediately instead of showing an empty image;
        // the listeners below are still attached.
        if(file.exists() && file.isFile()) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), 800, 800);
            splashImage.setImageBitmap(bitmap);
        }else {
            ((SplashActivity)getActivity()).finishSplash();
        }

        splashImage.setOnClickListener((view) -> onAdClick(view));
        skipButton.setOnClickListener((view) -> onSkipClick(view));
    }

    final void onAdClick(View view) {
        // Unlike AdvertiseFragment, the splash stays on screen after the link is opened.
        if (!TextUtils.isEmpty(linkUrl)) {
            BrowseUtils.openUrl(getActivity(), linkUrl);
            // Stat reporting is fire-and-forget: it is skipped offline, and both callbacks ignore
            // the result.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DataClient.adService.recordAdStat(0, AdEvent.AD_CLICK.getValue(), String.valueOf(adId), new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        }
    }

    /**
     * The analytics event is logged first, then ending the splash is left to the host activity.
     */
    final void onSkipClick(View view) {
        MobclickAgent.onEvent(getActivity(), "frontpage_skip");
        ((SplashActivity)getActivity()).finishSplash();

    }

    @Override
    public void onDestroyView() {
        // rootView is kept, but its bound fields stay null until the next onCreateView rebinds
        // them.
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
