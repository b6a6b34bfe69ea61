/*
 * Shows a full-screen list of ads. start packs the ad list into the launching Intent and plays a
 * slide-up entry. onCreate unpacks the list into an AppWallFragment on a fresh launch, and onPause
 * plays the matching slide-down exit.
 */
package com.lorrarex.zeus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.fragment.AppWallFragment;

import java.io.Serializable;
import java.util.List;

public class AppWallActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Runs only on a fresh launch, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showAppWallFragment();
        }
    }

    private void showAppWallFragment() {
        List<AdPojo> ads = (List<AdPojo>) getIntent().getSerializableExtra("adlist");
        AppWallFragment fragment = AppWallFragment.newInstance(ads);
        getFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * The context must be an Activity, because it is cast for the transition. The list must be
     * Serializable at runtime, such as an ArrayList.
     */
    public static void start(Context context, List<AdPojo> ads) {
        Intent intent = new Intent(context, AppWallActivity.class);
        intent.putExtra("adlist", (Serializable) ads);
        context.startActivity(intent);
        Activity activity = (Activity) context;
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
        super.onPause();
    }

}
