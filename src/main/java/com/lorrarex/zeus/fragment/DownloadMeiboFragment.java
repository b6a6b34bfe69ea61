/*
 * Shows a popup that loads an image and text from the download service, with a button that opens
 * the com.lorrarex.kratos app if it is installed or its market page if not. onCreateView inflates
 * or reuses the root view, binds the views, logs a show event, starts the request and registers
 * the click and back-press handlers. onDestroyView undoes the binding and the back-press
 * registration. Back and the close button remove the fragment. The download button finishes the
 * host activity and then sends the device id to the CPA service.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.doraemon.util.UDIDUtils;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.CpaResponse;
import com.lorrarex.zeus.api.model.DownloadInfo;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.ImageUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadMeiboFragment extends Fragment {

    ImageView downloadView;
    ImageView closeImageView;
    SimpleDraweeView simpleDraweeView;
    TextView contentTextView;

    private View rootView;
    /**
     * Kept as one final instance so that the object passed to addOnBackPressedListener is the same
     * one removed in onDestroyView; a new method reference each time might not match.
     */
    private final OnBackPressedListener backPressedListener = this::removeSelf;

    private boolean removeSelf() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, though that change is then not restored.
        getFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    public static DownloadMeiboFragment newInstance() {
        return new DownloadMeiboFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is re-created, and a reused one is first detached
        // from its old parent, since Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_download_meibo, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ButterKnife.inject(this, rootView);
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_show_mb_popup");
        requestMeibo();
        registerListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the bound view fields, and unregistering the listener stops the activity
        // from calling removeSelf for a destroyed view.
        ButterKnife.reset(this);
        ((BaseActivity) getActivity()).removeOnBackPressedListener(backPressedListener);
    }

    private void requestMeibo() {
        DataClient.downloadService.getLiveDownloadInfo(3, new Callback() {
            @Override
            public void success(Object result, Response response) {
                DownloadInfo info = (DownloadInfo) result;
                showDownloadInfo(info, response);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * The result arrives asynchronously, and if the fragment is no longer added its view fields
     * may already have been reset to null, so nothing is drawn.
     */
    public void showDownloadInfo(DownloadInfo info, Response response) {
        if (!isAdded()) {
            return;
        }

        simpleDraweeView.setImageURI(ImageUtils.buildThumbnailUri(info.getImage(),
                SystemUtils.dpToPx(150.0F), SystemUtils.dpToPx(162.0F), -1));
        // Each backslash followed by n in the server text becomes a real line break, so text
        // holding those two characters between "a" and "b" shows as two lines.
        contentTextView.setText(info.getContent().replace("\\n", "\n"));
    }

    private void registerListeners() {
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        downloadView.setOnClickListener(this::onDownloadClick);
        closeImageView.setOnClickListener(this::onCloseClick);
    }

    final void onDownloadClick(View view) {
        // The logged type is "2" when the app is already installed and launched directly, and "1"
        // when the market page is opened instead.
        if (SystemUtils.isPackageInstalled(getActivity(), "com.lorrarex.kratos")) {
            HashMap<String, String> event = new HashMap<>();
            event.put("type", "2");
            MobclickAgent.onEvent(ZeusApplication.getContext(), "stream_click_mb_button", event);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.lorrarex.kratos", "com.lorrarex.kratos.view.activity.MainActivity"));
            startActivity(intent);
        } else {
            HashMap<String, String> event = new HashMap<>();
            event.put("type", "1");
            MobclickAgent.onEvent(ZeusApplication.getContext(), "stream_click_mb_button", event);
            DeviceUtils.openMarket(getActivity(), "com.lorrarex.kratos");
        }
        // The host activity is finished in both branches before the device id is looked up and
        // reported.
        getActivity().finish();
        // report the device id once the click has been handled
        Observable.just(UDIDUtils.getUDID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((udid) -> sendCpaRequest((String) udid));
    }

    private void sendCpaRequest(String deviceId) {
        // TextUtils.isEmpty is true for both null and "", so no request is sent without a device
        // id.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // A successful result is cast to CpaResponse and passed to onCpaResponse together with the
        // raw response.
        DataClient.cpaService.getCpaByDevice(deviceId, 2, new Callback() {
            @Override
            public void success(Object o, Response response) {
                onCpaResponse((CpaResponse) o, response);
            }

            public void onCpaResponse(CpaResponse cpaResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Removes the fragment with the same transaction as a back press, but returns nothing.
     */
    private void onCloseClick(View view) {
        getFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
    }
}
