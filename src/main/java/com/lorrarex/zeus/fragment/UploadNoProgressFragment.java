/*
 * Shows an upload screen from the fragment_upload layout with a spinning icon and a cancel button,
 * hiding the percentage label right after binding. The inflated view is cached. Each onCreateView
 * binds it again, wires cancel to post a StopUpLoadEvent, registers with the default EventBus and
 * adds a back-press listener to the hosting BaseActivity. onDestroyView reverses the bindings, the
 * registration and the listener. PercentEvents are still handled and still update the hidden
 * label.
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

public class UploadNoProgressFragment extends Fragment {
    ImageView iconImageView;
    TextView cancelTextView;
    TextView percentTextView;
    RelativeLayout relativeLayoutBg;
    private View rootView;
    /**
     * Highest percent written to the hidden label; nothing here resets it, so it only grows for
     * the life of this instance.
     */
    private int progress = 0;
    /**
     * Kept in a final field so the same instance is added and later removed; it always answers
     * true.
     */
    private final OnBackPressedListener backPressedListener = UploadNoProgressFragment::allowBack;



    public static UploadNoProgressFragment newInstance() {
        UploadNoProgressFragment fragment = new UploadNoProgressFragment();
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
        // Must run after binding and after initPercentView; GONE also removes the label's space
        // from the layout.
        hidePercentView();
        EventBus.getDefault().register(this);
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        startIconRotation();
        SkinManager.setLayoutBackground(getActivity(), relativeLayoutBg);
        return rootView;
    }

    private void hidePercentView() {
        percentTextView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Matches the register call in onCreateView, so a recreated view does not stack a second
        // registration.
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
        // -1 is Animation.INFINITE, so the one-second linear spin repeats.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iconImageView.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void bindCancelClick() {
        cancelTextView.setOnClickListener(UploadNoProgressFragment::onCancelClicked);
    }

    static void onCancelClicked(View view) {
        EventBus.getDefault().post(new StopUpLoadEvent());
    }

    public void onEventMainThread(PercentEvent event) {
        // The fraction becomes a truncated whole percent (0.456 gives 45); only a rise writes the
        // label, and a null label after reset is skipped.
        int nowProgress = (int) (event.getPercent() * 100.0);
        if (null != percentTextView && (progress < nowProgress)) {
            percentTextView.setText(nowProgress + "%");
            progress = nowProgress;
        }
    }

    static boolean allowBack() {
        return true;
    }

}
