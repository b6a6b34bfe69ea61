/*
 * Starts a LoadingFragment from words, a sentence, an original text, a mode and a bless type that
 * start passes as Intent extras.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.LoadingFragment;

public class LoadingActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// The fragment is added only on first creation, so a recreated activity keeps the restored
		// one without a duplicate.
		if (savedInstanceState == null) {
			showFragment();
		}
	}

	private void showFragment() {
		// mode and blessType fall back to 0 when those extras are absent.
		LoadingFragment fragment = LoadingFragment.newInstance(getIntent().getStringExtra("words"), getIntent().getStringExtra("sentence"), getIntent().getStringExtra("original"), getIntent().getIntExtra("mode", 0), getIntent().getIntExtra("blessType", 0));
		getFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
	}

	public static void start(Context context, String words, String sentence, String origin, int mode, int blessType) {
		Intent starter = new Intent(context, LoadingActivity.class);
		starter.putExtra("words", words);
		starter.putExtra("sentence", sentence);
		// The origin argument is stored under the key original, which showFragment reads back.
		starter.putExtra("original", origin);
		starter.putExtra("mode", mode);
		starter.putExtra("blessType", blessType);
		context.startActivity(starter);
	}
}
