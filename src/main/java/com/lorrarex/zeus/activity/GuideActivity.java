/*
 * Shows a GuideNewYearFragment in the base container and takes no input from the Intent.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.GuideNewYearFragment;

public class GuideActivity extends BaseActivity {

    private Fragment guideFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        showGuideFragment();
    }

    private void showGuideFragment() {
        if (guideFragment == null) {
            guideFragment = new GuideNewYearFragment();
        }
        // Runs on every onCreate, so after recreation the restored fragment is replaced rather
        // than duplicated.
        getFragmentManager().beginTransaction().replace(R.id.container, guideFragment).commitAllowingStateLoss();
    }

}
