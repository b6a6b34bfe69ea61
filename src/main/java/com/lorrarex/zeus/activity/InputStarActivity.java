/*
 * Shows an InputStarFragment built from a state string and two string lists (like and hate) that
 * start passes through the Intent.
 */
package com.lorrarex.zeus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.InputStarFragment;

import java.util.ArrayList;

public class InputStarActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Runs only on first creation; after recreation the restored fragment is kept, since add
		// would otherwise stack a second copy.
		if (savedInstanceState == null) {
			showFragment();
		}
	}

	private void showFragment() {
		InputStarFragment inputStarFragment = InputStarFragment.newInstance(getIntent().getStringExtra("state"), getIntent().getStringArrayListExtra("like"), getIntent().getStringArrayListExtra("hate"));
		getFragmentManager().beginTransaction().add(R.id.container, inputStarFragment).commitAllowingStateLoss();
	}

	public static void start(Context context, String state,ArrayList<String> like ,ArrayList<String> hate ) {
		Intent starter = new Intent(context, InputStarActivity.class);
		starter.putExtra("state",state);
		starter.putStringArrayListExtra("like",like);
		starter.putStringArrayListExtra("hate",hate);
		// context must be an Activity, because the cast after startActivity throws
		// ClassCastException for any other Context.
		context.startActivity(starter);
		((Activity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
	}

	@Override protected void onPause() {
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		super.onPause();
	}
}
