/*
 * Hosts the name-change screen in the base container and plays a slide-down exit animation when
 * the activity is paused.
 */
package com.lorrarex.zeus.activity;

import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.ChangeNameFragment;

public class ChangeNameActivity extends BaseActivity {

    private ChangeNameFragment changeNameFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        if (changeNameFragment == null)
            changeNameFragment = ChangeNameFragment.newInstance();
        // Uses replace rather than add, so a fragment restored after recreation is swapped out
        // instead of stacked under the new one.
        getFragmentManager().beginTransaction().replace(R.id.container,
                changeNameFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
    }

}
