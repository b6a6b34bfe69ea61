/*
 * Shows a MobileLoginFragment in the container and applies the push_static/push_bottom_out
 * transition on pause.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.MobileLoginFragment;

public class MobileLoginActivity extends BaseActivity {

    private Fragment fragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        showFragment();
    }

    private void showFragment() {
        // A new instance starts with a null field, so each creation, including recreation, builds
        // a new fragment and replaces any restored one.
        if (fragment == null) {
            fragment = new MobileLoginFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override protected void onPause() {
        overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
        super.onPause();

    }

}
