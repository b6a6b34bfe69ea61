/*
 * Shows a splash screen whose welcome image fills the screen at a fixed 750:1334 width-to-height
 * ratio, overflowing evenly on the longer side. The layout is inflated once and cached in
 * rootView, and the screen size is read only on that first inflate, so later view recreations
 * reuse the stored width and height. onDestroyView releases the ButterKnife bindings but keeps
 * rootView, so the next onCreateView detaches it from its old parent, binds it again and resizes
 * the image again.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.utils.DeviceUtils;

public class SplashFragment extends Fragment {

    public View rootView;

           ImageView welcomeImageView;

           ImageView channelImageView;

    private int screenWidth, screenHeight;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splash, container, false);
            initScreenSize();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();     // detach the cached view from its old parent before reusing it
            if (parent != null) {

                parent.removeView(rootView);
            }
        }
        // Binding runs on every onCreateView, not just the first, because onDestroyView nulls the
        // fields while rootView survives.
        ButterKnife.inject(this, rootView);
        adjustWelcomeImage();

        return rootView;
    }

    private void adjustWelcomeImage() {
        if ("yingyongbao".equals("ifly"))
            channelImageView.setImageResource(R.drawable.ifly);
        double resolution = 750.00/1334.00;
        // A screen narrower than 750:1334 gets full height with the overflow cut equally left and
        // right; for 720x1440 (ratio 0.5) the width is 809 and each side margin is -(89/2) = -44,
        // since the cast truncates before the integer halving.
        if(resolution> (double)screenWidth/screenHeight){
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)welcomeImageView.getLayoutParams();
            mLayoutParams.height = screenHeight;
            mLayoutParams.width = (int)(screenHeight/1334.00*750.00);
            int marginNow = (int)(screenHeight/1334.00*750.00 - screenWidth)/2;
            mLayoutParams.leftMargin = -marginNow;
            mLayoutParams.rightMargin = -marginNow;
            welcomeImageView.setLayoutParams(mLayoutParams);

        }
        else if ((double)screenWidth/screenHeight>resolution){
            // A wider screen gets full width and equal top and bottom overflow; a ratio exactly
            // equal to 750:1334 matches neither branch and keeps the layout's own params.
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)welcomeImageView.getLayoutParams();
            mLayoutParams.width = screenWidth;
            mLayoutParams.height = (int)(screenWidth/750.00*1334.00);
            int marginNow = (int)(screenWidth/750.00*1334.00 - screenHeight)/2;
            mLayoutParams.topMargin = -marginNow;
            mLayoutParams.bottomMargin = -marginNow;
            welcomeImageView.setLayoutParams(mLayoutParams);
        }
    }

    private void initScreenSize() {
        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        screenHeight = DeviceUtils.getScreenHeight(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
