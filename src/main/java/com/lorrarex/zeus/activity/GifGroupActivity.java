/*
 * Hosts a GifGroupFragment in the preview container and plays a slide-down exit animation when the
 * activity is paused.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.GifGroupFragment;

public class GifGroupActivity extends BaseActivity {

    private Fragment groupFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        showGroupFragment();
    }

    private void showGroupFragment() {
        if (groupFragment == null) {
            groupFragment = new GifGroupFragment();
        }
        // This runs on every onCreate. Unlike add, replace swaps out a fragment restored after
        // recreation instead of stacking another on top of it.
        getFragmentManager().beginTransaction().replace(R.id.container, groupFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
        super.onPause();
    }

}
