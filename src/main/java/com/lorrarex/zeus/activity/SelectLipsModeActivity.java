/*
 * Inflates the shared activity_base layout and places the mode-picking fragment in its container
 * on first creation only.
 */
package com.lorrarex.zeus.activity;

import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.SelectLipsModeFragment;

/**
 * Hosts SelectLipsModeFragment, where the user picks the script mode (record a line, then pick an
 * actor) or the mouth mode (pick an actor, then speak over the clip).
 */
public class SelectLipsModeActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// On recreation the fragment manager restores the fragment, so adding it again would stack
		// a duplicate.
		if (savedInstanceState == null) {
			showFragment();
		}
	}

	private void showFragment() {
		// commitAllowingStateLoss lets the add go through even after state was saved, instead of
		// throwing; in that case the add is not kept in the saved state.
		getFragmentManager().beginTransaction().add(R.id.container, new SelectLipsModeFragment()).commitAllowingStateLoss();
	}
}
