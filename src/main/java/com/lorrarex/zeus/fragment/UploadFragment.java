/*
 * Shows an upload screen with a spinning icon, a percentage label and a cancel button. The view is
 * inflated once and cached. Every onCreateView binds the views again, wires the cancel click,
 * registers with the default EventBus and adds a back-press listener to the hosting BaseActivity,
 * and onDestroyView undoes the bindings, the registration and the listener. Progress arrives as
 * PercentEvent posts and cancelling goes out as a StopUpLoadEvent, so the upload itself is reached
 * only through the bus.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.event.StopUpLoadEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.FontsUtils;

import de.greenrobot.event.EventBus;

public class UploadFragment extends Fragment {
    ImageView iconImageView;
    TextView cancelTextView;
    TextView percentTextView;
    RelativeLayout relativeLayoutBg;
    private View rootView;
    /**
     * Highest whole percent shown so far; it survives view recreation, and only resetProgress sets
     * it back to 0.
     */
    private int progress = 0;
    /**
     * Kept in a final field so removeOnBackPressedListener receives the same instance that was
     * added; it always answers true.
     */
    private final OnBackPressedListener backPressedListener = UploadFragment::allowBack;



    public static UploadFragment newInstance() {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();     // detach the cached view from its old parent before reusing it
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ButterKnife.inject(this, rootView);
        bindCancelClick();
        initPercentView();
        // Paired with the unregister in onDestroyView, so each view lifetime holds one
        // registration.
        EventBus.getDefault().register(this);
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        startIconRotation();
        SkinManager.setLayoutBackground(getActivity(), relativeLayoutBg);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        ((BaseActivity) getActivity()).removeOnBackPressedListener(backPressedListener);
    }

    private void initPercentView() {
        percentTextView.setTypeface(FontsUtils.getTypeface());
        percentTextView.setText("0%");
    }

    private void startIconRotation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        // A repeat count of -1 (Animation.INFINITE) keeps the one-second linear turn from 0 to 359
        // degrees looping.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iconImageView.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void bindCancelClick() {
        cancelTextView.setOnClickListener(UploadFragment::onCancelClicked);
    }

    static void onCancelClicked(View view) {
        EventBus.getDefault().post(new StopUpLoadEvent());
    }

    public void onEventMainThread(PercentEvent event) {
        // The fraction becomes a truncated whole percent, e.g. 0.456 gives 45; an equal or lower
        // value leaves the label untouched, and a null label after reset is skipped.
        int nowProgress = (int) (event.getPercent() * 100.0);
        if (null != percentTextView && (progress < nowProgress)) {
            percentTextView.setText(nowProgress + "%");
            progress = nowProgress;
        }
    }

    /**
     * Without this, a new run's label stays frozen until its percent passes the previous run's
     * highest value.
     */
    public void resetProgress(){
        progress = 0;
    }

    static boolean allowBack() {
        return true;
    }

}
