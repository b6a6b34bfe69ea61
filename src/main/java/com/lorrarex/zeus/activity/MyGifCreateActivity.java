/*
 * Shows a MyGifCreateFragment in the container, with a right-in/left-out entry transition.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.MyGifCreateFragment;

public class MyGifCreateActivity extends BaseActivity {

	private Fragment fragment;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		showFragment();
	}

	private void showFragment() {
		if (fragment == null) {
			fragment = MyGifCreateFragment.newInstance();
		}
		// replace swaps a fragment restored after recreation for the new one instead of stacking
		// it.
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
	}

}
