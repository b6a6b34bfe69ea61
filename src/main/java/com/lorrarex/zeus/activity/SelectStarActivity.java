/*
 * Inflates activity_base, slides in from the right and adds a SelectStarFragment on first creation
 * only.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.SelectStarFragment;

/**
 * Shows SelectStarFragment: the stars the signed-in user likes and dislikes.
 */
public class SelectStarActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		// Skipped on recreation, where the restored fragment is already in place.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, SelectStarFragment.newInstance()).commitAllowingStateLoss();
		}
	}

	/**
	 * Starts the screen with no extras; the fragment is built by newInstance with no arguments.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, SelectStarActivity.class));
	}
}
