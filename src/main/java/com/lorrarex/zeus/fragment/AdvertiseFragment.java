/*
 * Shows a dismissible advertisement over the current screen. newInstance packs the link, image URL
 * and id into the arguments; onCreateView inflates the layout, binds the views, reads those
 * arguments and wires the clicks. Tapping the background closes it. Tapping the button or the
 * image opens the link and removes the fragment, and an image tap also reports a click statistic
 * when the network is up. With an empty link, neither of those two taps closes anything.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertiseFragment extends Fragment {

    SelectableRoundedImageView adImageView;
    Button lookButton;
    RelativeLayout bgLayout;

    public View rootView;
    private String linkUrl;
    private String imageUrl;
    private int adId;


    public static AdvertiseFragment newInstance(String linkUrl, String imageUrl, int adId) {
        AdvertiseFragment fragment = new AdvertiseFragment();
        Bundle arguments = new Bundle();
        // These keys must match the ones read back in readArguments.
        arguments.putString("LINK_URL", linkUrl);
        arguments.putString("IMAGE_URL", imageUrl);
        arguments.putInt("AD_ID", adId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advertise, container, false);

        ButterKnife.inject(this, rootView);

        // Any tap on the background layout removes this fragment through close.
        bgLayout.setOnClickListener((view) -> close(view));

        // readArguments must run before setupViews, because setupViews needs imageUrl to load the
        // picture.
        readArguments();
        setupViews();
        return rootView;
    }

    final void close(View view) {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    private void setupViews() {
        // findById searches lookButton's own hierarchy, which includes the button itself because
        // it carries R.id.button_look, so the listener lands on lookButton.
        ButterKnife.findById(lookButton, R.id.button_look).setOnClickListener((view) -> onLookClick(view));

        ImageLoader.getInstance().displayImage(imageUrl, adImageView);
        adImageView.setOnClickListener((view) -> onImageClick(view));
    }

    final void onLookClick(View view) {
        MobclickAgent.onEvent(getActivity(), "recommend_alert_click");
        // A null or empty link leaves the fragment open, so the button then only logs the
        // analytics event.
        if (!TextUtils.isEmpty(linkUrl)) {
            BrowseUtils.openUrl(getActivity(), linkUrl);
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    final void onImageClick(View view) {
        if (!TextUtils.isEmpty(linkUrl)) {
            BrowseUtils.openUrl(getActivity(), linkUrl);


            // The click statistic is sent only when connected, and both callbacks ignore the
            // outcome, so a failed report is dropped silently.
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

            // The removal runs after openUrl, and the transaction commit is scheduled rather than
            // applied immediately.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Needs the arguments set by newInstance; without them getArguments() returns null and this
     * throws.
     */
    private void readArguments() {
        linkUrl = getArguments().getString("LINK_URL");
        imageUrl = getArguments().getString("IMAGE_URL");
        adId = getArguments().getInt("AD_ID");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment holds no views after its view is torn down.
        ButterKnife.reset(this);
    }
}
