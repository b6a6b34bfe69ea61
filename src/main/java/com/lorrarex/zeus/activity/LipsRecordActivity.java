/*
 * Shows a LipsRecordFragment for the LipsVideoPojo that start puts into the Intent.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.fragment.LipsRecordFragment;

public class LipsRecordActivity extends BaseActivity {

    /**
     * Null in every new instance, so onCreate always builds a fresh fragment, and replace swaps
     * out any fragment restored after recreation.
     */
    private LipsRecordFragment recordFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        showFragment();
    }

    private void showFragment() {
        // Null if the activity was launched without start; it is passed on to the fragment as-is.
        LipsVideoPojo object = (LipsVideoPojo) getIntent().getSerializableExtra("lips_video_object");
        if (recordFragment == null) {
            recordFragment = LipsRecordFragment.newInstance(object);
        }
        getFragmentManager().beginTransaction().replace(R.id.container, recordFragment).commitAllowingStateLoss();
    }

	public static void start(Context context, LipsVideoPojo object) {
		Intent starter = new Intent(context, LipsRecordActivity.class);
		starter.putExtra("lips_video_object",object);
		context.startActivity(starter);
	}
}
