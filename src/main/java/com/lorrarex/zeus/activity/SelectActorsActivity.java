/*
 * Opens a SelectActorsFragment from an audio path, words, an Integer list, a TagPojo list and a
 * mode that start passes as Intent extras.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.TagPojo;
import com.lorrarex.zeus.fragment.SelectActorsFragment;

import java.util.ArrayList;

public class SelectActorsActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		if (savedInstanceState == null) {
			// Runs only on first creation, so add does not duplicate a restored fragment.
			showFragment();
		}
	}

	private void showFragment() {
		String words = getIntent().getStringExtra("words");
		// tags_list comes back through getSerializableExtra and is cast unchecked, and mode falls
		// back to 0.
		SelectActorsFragment fragment = SelectActorsFragment.newInstance(getIntent().getStringExtra("record_audio_path"), words, getIntent().getIntegerArrayListExtra("list"), (ArrayList<TagPojo>) getIntent().getSerializableExtra("tags_list"), getIntent().getIntExtra("mode", 0));
		getFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
	}

	public static void start(Context context, String recordVideoPath, String words, ArrayList<Integer> integerArrayList, ArrayList<TagPojo> memberList,int mode) {
		Intent starter = new Intent(context, SelectActorsActivity.class);
		starter.putExtra("tags_list", memberList);
		starter.putExtra("words", words);
		// The recordVideoPath argument is stored under record_audio_path, the key showFragment
		// reads.
		starter.putExtra("record_audio_path", recordVideoPath);
		starter.putIntegerArrayListExtra("list", integerArrayList);
		starter.putExtra("mode", mode);
		context.startActivity(starter);
	}
}
