/*
 * Runs a settings panel shown as a fragment over a BaseActivity, with actions for feedback,
 * rating, logout, recommended apps and a lips-video count limit. Most actions end by posting
 * BlockPlayVideoEvent(false) and removing the fragment, and a back press or a tap outside the rows
 * does the same. The root view is kept across view recreations, and the back-press listener is
 * registered in onCreateView and removed in onDestroyView. Ads are read from the local database on
 * a background thread, then the recommendation row is shown from the main thread. The chosen limit
 * is saved in SharedPreferences and shown by highlighting one of three labels.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.AppWallActivity;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.enums.LipsVideoLimit;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;
import com.lorrarex.zeus.event.LogoutEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingFragment extends Fragment{
    /**
     * These fields are package-private so SettingFragment$$ViewInjector can assign them, and they
     * are null outside the onCreateView to onDestroyView window.
     */
    TextView versionView;
    View scoreView;
    View logoutView;
    View feedbackView;
    RelativeLayout recommendView;
    RelativeLayout bgView;
    TextView twentyView;
    TextView fiftyView;
    TextView oneHundredView;

    private View rootView;
    /**
     * A value of 0 means no tap sequence is in progress.
     */
    private long lastTapTime = 0;
    private int tapCount=0;
    /**
     * Ads persist with the fragment instance, so loadAds skips the query when the view is
     * recreated and the list is already filled.
     */
    private final List<AdPojo> ads = new ArrayList<>();
    /**
     * One fixed instance is kept so that removeOnBackPressedListener can match the listener that
     * was added.
     */
    private final OnBackPressedListener backPressedListener = () -> handleBackPress();

    /**
     * Returning true marks the back press as consumed. commitAllowingStateLoss lets the removal go
     * through even after the activity state is saved.
     */
    final boolean handleBackPress() {
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView== null)
        {rootView= inflater.inflate(R.layout.fragment_setting, container, false);}
        else
        {
            // A reused root view may still be attached to its old container, and adding it to a
            // new one would fail, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {parent.removeView(rootView);}
        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        // Injection must come before every step below, because each of them reads an injected
        // field.
        ButterKnife.inject(this, rootView);
        versionView.setText(getString(R.string.version, DeviceUtils.getVersionName((Context) getActivity())));
        bindClickListeners();
        loadAds();
        updateLogoutVisibility();
        // Passing null makes selectLimit read the stored limit instead of writing one.
        selectLimit(null);
        SkinManager.setLayoutBackground(getActivity(), bgView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every injected view to null. Any callback that arrives after this, such as a late
        // showRecommend, must check for null fields.
        ButterKnife.reset(this);
        ((BaseActivity) getActivity()).removeOnBackPressedListener(backPressedListener);
    }

    private void bindClickListeners() {
        feedbackView.setOnClickListener(view -> onFeedbackClicked(view));
        scoreView.setOnClickListener(view -> onScoreClicked(view));
        logoutView.setOnClickListener(view -> onLogoutClicked(view));
        rootView.setOnClickListener(view -> onRootClicked(view));
        recommendView.setOnClickListener(view -> onRecommendClicked(view));
        versionView.setOnTouchListener((view,event) -> onVersionTouched(view,event));
        oneHundredView.setOnClickListener(view -> onOneHundredClicked(view));
        fiftyView.setOnClickListener(view -> onFiftyClicked(view));
        twentyView.setOnClickListener(view -> onTwentyClicked(view));
    }

    /**
     * The feedback action runs from the bounce animation's callback, not directly on click.
     */
    final void onFeedbackClicked(View view) { ReboundAnimUtils.playBounceAnimation(feedbackView, ()->dismissAfterFeedback());}
    final void dismissAfterFeedback() {
        sendFeedbackEmail();
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
    final void onScoreClicked(View view) {  ReboundAnimUtils.playBounceAnimation(scoreView, ()->openMarket()); }
    final void openMarket() {
        // This builds a market link to this app's own package. If no app can open it, a toast is
        // shown and the fragment is still closed.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try { startActivity(myAppLinkToMarket); }
        catch (ActivityNotFoundException e) { Toast.makeText(getActivity(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show(); }
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
    final void onLogoutClicked(View view) {  ReboundAnimUtils.playBounceAnimation(logoutView, ()->logout()); }
    final void logout() {
        // Logout is announced over the event bus, and this fragment does no sign-out work itself.
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        MobclickAgent.onEvent(getActivity(), "logout_success");
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
    final void onRootClicked(View view) {
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
    final void onRecommendClicked(View view) {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "click_recommendation");
        // The app wall opens whether or not there is a network, but the shown-stat is sent only
        // when connected, and its response and any failure are ignored.
        AppWallActivity.start(getActivity(),ads);
        if(NetworkUtils.isNetworkConnected(getActivity())){
            String adIds = "";
            // Ad ids are joined with commas and no trailing comma. For example, ids 3, 7 and 9
            // give "3,7,9", and an empty list gives "".
            for (int i = 0; i < ads.size() ; i++) {
                if(i == ads.size()-1){ adIds += ads.get(i).getAdId(); }
                else { adIds += ads.get(i).getAdId()+ ","; }
            }
            DataClient.adService.recordAdStat(0, AdEvent.AD_SHOWN.getValue(), adIds, new Callback() {
                @Override public void success(Object o, Response response) {handleResponse((BaseResponse) o, response);}
                @Override public void failure(RetrofitError retrofitError) { }
                public void handleResponse(BaseResponse requestResponse, Response response) { }
            });
        }
    }
    // Five taps on the version label, each within 500 ms of the last, show the build channel.
    final boolean onVersionTouched(View view, MotionEvent event) {
        // Only ACTION_DOWN counts as a tap, and other actions leave the state unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(lastTapTime == 0){
                    lastTapTime = System.currentTimeMillis();
                    tapCount++;
                }
                else{
                    long current = System.currentTimeMillis();
                    // For example, taps at 0, 300, 600, 900 and 1200 ms give counts 1 to 5, then
                    // the toast shows and the state resets. A gap over 500 ms resets both values
                    // to 0 without counting that tap, so the next tap begins a new sequence.
                    if((current - lastTapTime) <= 500){
                        tapCount++;
                        lastTapTime = current;
                        if(tapCount>=5){
                            ToastUtil.showToast("yingyongbao -- release");
                            tapCount = 0;
                            lastTapTime = 0;
                        }
                    }else{
                        tapCount = 0;
                        lastTapTime = 0;
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
    /**
     * Each limit button saves its choice and re-highlights the labels through selectLimit.
     */
    final void onOneHundredClicked(View view) {selectLimit(LipsVideoLimit.ONE_HUNDRED);}
    final void onFiftyClicked(View view) {selectLimit(LipsVideoLimit.FIFTY);}
    private void onTwentyClicked(View view) {selectLimit(LipsVideoLimit.TWENTY);}
    private void updateLogoutVisibility() {
        // The logout row is shown only when a user id is set.
        if(TextUtils.isEmpty(Config.getUserId()))
        {logoutView.setVisibility(View.GONE);}
        else
        {logoutView.setVisibility(View.VISIBLE);}
    }
    private void selectLimit(final LipsVideoLimit lipsVideoLimit) {
        LipsVideoLimit limit;
        if (lipsVideoLimit == null) {
            // The stored number defaults to FIFTY's value when nothing has been saved yet.
            final int limitNumber = SharedPreferencesHelper.getInt(SharedPreferencesHelper.Field.LIPS_COUNT,LipsVideoLimit.FIFTY.getValue());
            limit = LipsVideoLimit.valueOf(limitNumber);
        } else {
            limit = lipsVideoLimit;
            SharedPreferencesHelper.putInt(SharedPreferencesHelper.Field.LIPS_COUNT,limit.getValue());
        }
        // Exactly one label gets the selected background and the other two are cleared. Any limit
        // other than TWENTY or ONE_HUNDRED highlights fifty.
        switch (limit) {
            case TWENTY: twentyView.setBackgroundResource(R.drawable.lips_selected_bg); fiftyView.setBackgroundDrawable(null); oneHundredView.setBackgroundDrawable(null); break;
            case ONE_HUNDRED: oneHundredView.setBackgroundResource(R.drawable.lips_selected_bg); fiftyView.setBackgroundDrawable(null); twentyView.setBackgroundDrawable(null); break;
            default: fiftyView.setBackgroundResource(R.drawable.lips_selected_bg); oneHundredView.setBackgroundDrawable(null); twentyView.setBackgroundDrawable(null); break;
        }
    }
    /**
     * The query runs only while the list is empty and the network is connected, and it runs off
     * the main thread through ThreadPool.
     */
    public void loadAds(){if(ads.isEmpty() && NetworkUtils.isNetworkConnected(getActivity())){ThreadPool.execute(() -> {loadAdsFromDb();});}}
    final void loadAdsFromDb() {
        DbUtils instance = DbHelper.a().c();
        try {
            // Only ads with type 1 are read, ordered by weight. On a DbException the error is
            // printed and the list keeps whatever it already held.
            final List<AdPojo> adPojos = instance.findAll(Selector.from(AdPojo.class).where("type", "=", 1).orderBy("weight"));
            if(adPojos!=null && !adPojos.isEmpty()){ads.addAll(adPojos);}
        } catch (DbException e) { e.printStackTrace(); }
        // Showing the row is posted to the main looper because views may be touched only there.
        // The post happens even when the query fails.
        new Handler(Looper.getMainLooper()).post(() -> showRecommend());
    }
    /**
     * The null check covers a post that arrives after onDestroyView has reset the fields. This
     * method only ever shows the row and never hides it.
     */
    final void showRecommend() { if(!ads.isEmpty() && recommendView != null){recommendView.setVisibility(View.VISIBLE);}}
    private void sendFeedbackEmail() {
        Intent intent = null;
        try {
            // ACTION_SENDTO with a mailto URI targets email apps, and it is sent with a subject
            // and an empty body. Any exception, including having no email app, ends in the
            // mail_error toast.
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.mail_error);
        }
    }

}
