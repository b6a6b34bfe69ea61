/*
 * Inflates activity_base, slides in from the right and adds the object-picking fragment on first
 * creation only.
 */
package com.lorrarex.zeus.activity;

import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.SelectObjectFragment;

/**
 * Shows SelectObjectFragment: the grid of people a new-year greeting can be for.
 */
public class SelectNewYearObjectActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Called right after setContentView in onCreate, so this slide replaces the default
		// opening transition.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		// On recreation the fragment manager restores the fragment, so adding it again would stack
		// a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new SelectObjectFragment()).commitAllowingStateLoss();
		}
	}
}
