/*
 * Opens the GIF search screen with a right-in, left-out slide. On a fresh launch it places a new
 * GifSearchFragment in the base container.
 */
package com.lorrarex.zeus.activity;

import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.GifSearchFragment;

public class GifSearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        // A saved state means the fragment manager has already restored the search fragment, so
        // none is added.
        if (savedInstanceState == null) {
            showSearchFragment();
        }
    }

    private void showSearchFragment() {
        GifSearchFragment searchFragment = GifSearchFragment.newInstance();
        getFragmentManager().beginTransaction().add(R.id.container, searchFragment).commitAllowingStateLoss();
    }

}
