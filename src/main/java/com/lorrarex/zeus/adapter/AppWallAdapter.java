/*
 * Shows app ads in a RecyclerView, each row with an icon, title, description and download button.
 * The image root URL is read from preferences once in the constructor, so a later change is seen
 * only by a new adapter. Tapping the download button logs an analytics event and may open the ad's
 * URL in a browser. When a network is available, it also reports an ad-click statistic to the ad
 * API and ignores the reply.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AdPojo> ads;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String imageRootUrl;

    public AppWallAdapter(Context context, List<AdPojo> ads) {
        this.context = context;
        this.ads = ads;
        // Falls back to an empty string when unset, in which case icon URLs begin with "/".
        imageRootUrl = SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "");
        imageLoader = ImageLoader.getInstance();
        // Icons are drawn with corners of 15 dp converted to pixels and are cached in memory and
        // on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(SystemUtils.dpToPx(15.0F)))
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.app_wall_item, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * The plain holder keeps no view references, so every bind looks up the four child views
     * again.
     */
    private void bindView(View parent, int position) {
        ImageView imageview_icon = ButterKnife.findById(parent, R.id.imageview_icon);
        TextView textview_app_title = ButterKnife.findById(parent, R.id.textview_app_title);
        TextView textview_app_describe = ButterKnife.findById(parent, R.id.textview_app_describe);
        ImageView imageview_download = ButterKnife.findById(parent, R.id.imageview_download);
        final AdPojo adInfo = ads.get(position);

        textview_app_title.setText(adInfo.getName());
        textview_app_describe.setText(adInfo.getDes());
        // Unlike the grid adapter, a "/" is inserted between the root URL and the image path.
        imageLoader.displayImage(imageRootUrl + "/" + adInfo.getImage(), imageview_icon, displayOptions, null);
        // The button image is loaded through the image loader as a drawable URI, using the same
        // rounded, cached options as the icon.
        imageLoader.displayImage("drawable://2130837575", imageview_download, displayOptions, null);
        // Replaced on every bind so the click refers to the ad now shown at this position.
        imageview_download.setOnClickListener(v -> {
            handleDownloadClick(adInfo, v);
        });
    }

    private void handleDownloadClick(final AdPojo adInfo, View v) {
        MobclickAgent.onEvent(context, "click_appwall_download_btn");
        // Open the ad link unless its app is already on the device
        if (TextUtils.isEmpty(adInfo.getPackageName())) {
            BrowseUtils.openUrl(context, adInfo.getUrl());
        } else if (!DeviceUtils.isAppInstalled(context, adInfo.getPackageName())) {
            BrowseUtils.openUrl(context, adInfo.getUrl());
        }

        // The statistic is sent whether or not a browser was opened, so it is also sent when the
        // app is already installed. It is skipped when offline and never retried.
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        if (isNetworkConnected) {
            // The ad id is sent as its string form.
            DataClient.adApi.recordAdStat(0, AdEvent.AD_CLICK.getValue(), String.valueOf(adInfo.getAdId()), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    // The reply is cast to BaseResponse and then ignored, like any failure below.
                    handleResponse((BaseResponse) o, response);
                }

                public void handleResponse(BaseResponse baseResponse, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

}
