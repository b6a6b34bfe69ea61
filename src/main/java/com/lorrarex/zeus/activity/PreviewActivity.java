/*
 * Previews a result either as a plain video (PreviewFragment) or as a lips video
 * (PreviewLipsFragment), chosen by the video_type extra. start fills the extras for the first case
 * with video_type 0, and startLips fills them for the second. The launch intent and any later one
 * from onNewIntent both go through the Meipai SDK's handleIntent, which reports share results to
 * eventHandler. A success is logged to analytics and one error code shows a failure toast.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.fragment.PreviewFragment;
import com.lorrarex.zeus.fragment.PreviewLipsFragment;
import com.lorrarex.zeus.utils.ToastUtil;
import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.renvozo.meipaimv.sdk.openapi.MeipaiApiImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

	private Fragment fragment;
	private String coverImagePath;
	private String word;
	private String videoPath;
	private int mode;
	private MeipaiApiImpl meipaiApi;
	/**
	 * 0 selects PreviewFragment, and any other value selects PreviewLipsFragment.
	 */
	private int videoType;
	private String recordAudioPath;
	private ArrayList<LipsVideoPojo> lipsVideoList;
	private LipsVideoPojo lipsVideoObject;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		// Extras must be read before showFragment, which builds the fragment from these fields.
		readIntentExtras();
		showFragment();
		initMeipaiApi();
	}

	private void initMeipaiApi() {
		this.meipaiApi = MeipaiAPIFactory.createMeipaiApi(this, "YOUR_MEIPAI_APP_KEY", true);		// 第一个参数为当前activity,第二个参数为美拍的app key,最后一个参数为是否开启log
		// The launch intent goes to the SDK here, and later intents go to it from onNewIntent.
		meipaiApi.handleIntent(getIntent(), eventHandler);
	}

	private void readIntentExtras() {
		videoPath = getIntent().getStringExtra("videoPath");
		coverImagePath = getIntent().getStringExtra("coverImagePath");
		word = getIntent().getStringExtra("word");
		mode = getIntent().getIntExtra("mode", 0);
		videoType = getIntent().getIntExtra("video_type", 0);
		recordAudioPath = getIntent().getStringExtra("record_audio_path");
		lipsVideoList = (ArrayList<LipsVideoPojo>) getIntent().getSerializableExtra("lips_video_list");
		lipsVideoObject = (LipsVideoPojo) getIntent().getSerializableExtra("lips_video_object");
	}

	private void showFragment() {
		// The field is null in every new instance, so each creation builds a fresh fragment and
		// replace drops any restored one.
		if (fragment == null) {
			if (videoType == 0) {
				fragment = PreviewFragment.newInstance(videoPath, coverImagePath, word, mode, videoType, recordAudioPath);
			} else {
				fragment = PreviewLipsFragment.newInstance(lipsVideoObject, word, recordAudioPath, lipsVideoList, videoType);
			}
		}
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
	}

	public static void start(Context context, String videoPath, String coverImagePath, String word, int mode, String recordAudioPath) {
		Intent starter = new Intent(context, PreviewActivity.class);
		starter.putExtra("videoPath", videoPath);
		starter.putExtra("coverImagePath", coverImagePath);
		starter.putExtra("word", word);
		starter.putExtra("mode", mode);
		starter.putExtra("record_audio_path", recordAudioPath);
		// Fixed at 0, so this path always shows PreviewFragment; the lips extras are left unset
		// and read back as null.
		starter.putExtra("video_type", 0);
		context.startActivity(starter);
	}

	/**
	 * A videoType of 0 here selects PreviewFragment, whose video path and cover are unset and read
	 * back as null; mode is not set and reads back as 0.
	 */
	public static void startLips(Context context, LipsVideoPojo lipsVideoPojo, String word, String recordAudioPath, ArrayList<LipsVideoPojo> lipsPojo, int videoType) {
		Intent starter = new Intent(context, PreviewActivity.class);
		starter.putExtra("lips_video_object", lipsVideoPojo);
		starter.putExtra("word", word);
		starter.putExtra("record_audio_path", recordAudioPath);
		starter.putExtra("lips_video_list", lipsPojo);
		starter.putExtra("video_type", videoType);
		context.startActivity(starter);
	}


	@Override public void onBackPressed() {
		super.onBackPressed();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// meipaiApi is created in onCreate, so it exists whenever a new intent arrives.
		meipaiApi.handleIntent(intent, eventHandler);
	}

	// 处理美拍的Response
	private IMeipaiAPIEventHandler eventHandler = new IMeipaiAPIEventHandler() {
		// Field initializers run before onCreate, so this handler exists when initMeipaiApi passes
		// it to the SDK.
		@Override public void onResponse(BaseResponse baseResp) {
			handleShareResponse(baseResp);
		}
	};

	private void handleShareResponse(BaseResponse baseResp) {
		// errCode 0 logs share_success with the MEIPAI label, -3 shows the share_failed toast, and
		// every other code is ignored.
		switch (baseResp.errCode) {
			case 0:
				MobclickAgent.onEvent(this, "share_success", "MEIPAI");
				break;
			case -3:
				ToastUtil.showToast(R.string.share_failed);
				break;
			default:
				break;
		}
	}

}
