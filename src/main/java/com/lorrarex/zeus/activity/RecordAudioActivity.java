/*
 * Shows a RecordAudioFragment in the container with a right-in/left-out entry transition; the
 * resume and pause overrides add nothing.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.RecordAudioFragment;

public class RecordAudioActivity extends BaseActivity {

	private Fragment fragment;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		showFragment();
	}

	private void showFragment() {
		// Null in each new instance, so recreation builds a new fragment that replaces the
		// restored one.
		if (fragment == null) {
			fragment = new RecordAudioFragment();
		}
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onPause() {
		super.onPause();
	}
}
