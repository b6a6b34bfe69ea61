/*
 * Opens a LipsLoadingFragment with a chosen LipsVideoPojo, its list, the recorded audio path,
 * words and a mode. All of these are carried as Intent extras that start writes and showFragment
 * reads back under the same keys.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.fragment.LipsLoadingFragment;

import java.util.ArrayList;

public class LipsLoadingActivity extends BaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		if (savedInstanceState == null) {
			showFragment();
		}
		// Runs on every creation, including recreation, unlike the fragment setup above.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
	}

	private void showFragment() {
		LipsVideoPojo lipsVideo = (LipsVideoPojo) getIntent().getSerializableExtra("lips_video");
		String words = getIntent().getStringExtra("words");
		String recordAudioPath = getIntent().getStringExtra("record_audio_path");
		// mode falls back to 0 when the activity was launched without start.
		int mode = getIntent().getIntExtra("mode", 0);
		// Unchecked cast: start stores the list as a Serializable ArrayList.
		ArrayList<LipsVideoPojo> lipsVideoPojo = (ArrayList<LipsVideoPojo>) getIntent().getSerializableExtra("list");
		// The argument order differs from start's, with the audio path before words here.
		LipsLoadingFragment fragment = LipsLoadingFragment.newInstance(lipsVideo, recordAudioPath, words, lipsVideoPojo, mode);
		// This is called only on first creation, so recreation keeps the restored fragment.
		getFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
	}

	public static void start(Context context, LipsVideoPojo lipsVideoPojo, String recordAudioPath, String words, ArrayList<LipsVideoPojo> lipsVideoList, int mode) {
		Intent intent = new Intent(context, LipsLoadingActivity.class);
		intent.putExtra("words", words);
		intent.putExtra("lips_video", lipsVideoPojo);
		intent.putExtra("record_audio_path", recordAudioPath);
		intent.putExtra("list", lipsVideoList);
		intent.putExtra("mode", mode);
		context.startActivity(intent);
	}
}
