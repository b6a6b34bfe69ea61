/*
 * Home screen that makes generation wait until FFmpeg is available and drives FFmpeg's on-demand
 * download. When the view is created it checks the FFmpeg state. If FFmpeg is missing, mobile data
 * gets a download prompt and Wi-Fi starts loading at once with a progress panel; if it is loaded,
 * it is initialised. Progress reaches the panel through a FFmpegLoadCallback that shares this
 * fragment's progress field, handler and views, and EventBus events start, re-prompt or cancel
 * loading. The generate button checks FFmpeg, the dictionary and the network before segmenting the
 * input and opening LoadingActivity.
 */
package com.lorrarex.zeus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.activity.LoadingActivity;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;
import com.lorrarex.zeus.event.CancelLoadFFmpegEvent;
import com.lorrarex.zeus.event.LoadFFmpegEvent;
import com.lorrarex.zeus.event.ShowLoadFFmpegDlgEvent;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 使用WIFI下载FFmpeg
 */

public class HomeLoadFFmpegFragment extends HomeFragment {
	/**
	 * These are package-visible so the view injector and FFmpegLoadCallback can set and read them
	 * directly.
	 */
	RelativeLayout relativeLayoutLoadFFmpeg;
	TextView textviewLoadTip;
	RelativeLayout relativeLayoutCancelDownload;
	private         DialogFragment        updateDialog;
	private         DialogFragment        attentionDialog;
	/**
	 * Last whole percentage shown. FFmpegLoadCallback compares against it to skip repeated text
	 * updates, and it is reset to 0 on failure or cancel.
	 */
	int progress = 0;
	private View contentView;
	private int mLoadParamStart = 0, mLoadParamEnd = 0;
	/**
	 * One listener per fragment, reused whether showUpdateTip starts a load or attaches to one
	 * already running.
	 */
	private FFmpegUtils.LoadFFmpegListener ffmpegListener = new FFmpegLoadCallback(this);

	public static HomeLoadFFmpegFragment setupScrollLayout() {
		return new HomeLoadFFmpegFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept across view recreation. A reused view is first removed from
		// its old parent, since a view cannot have two parents.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_home, container, false);
		} else {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		// Paired with the unregister in onDestroyView, so each view lifetime registers exactly
		// once.
		EventBus.getDefault().register(this);
		// Must run before the setup calls below, which use the bound panel, tip and cancel views.
		ButterKnife.inject(this, contentView);
		((BaseActivity) this.getActivity()).addOnBackPressedListener(backPressedListener);
		setupPagesAndState(savedInstanceState);
		updateAvatar((String) null);
		bindClickListeners();
		measureHeaderHeight();
		bindGenerateClick();
		checkBlessVersion();
		loadBanners();
		checkAppStore();
		// The four word lists are fetched only on Wi-Fi, never on mobile data.
		if (NetworkUtils.isWifiConnected(getActivity())) {
			loadRecommendWords();
			loadWordLibraries();
			loadRepeatWords();
			loadStarWords();
		}
		return contentView;
	}

	@Override
	public void bindGenerateClick() {
		generateButton.setOnClickListener(this::onGenerateButtonClick);
		relativeLayoutCancelDownload.setOnClickListener((view) -> {
			onCancelDownloadClick(view);
		});
	}

	final void onGenerateButtonClick(View view) {
		ReboundAnimUtils.playBounceAnimation(generateButton, () -> {
			fillNextHint();
		});
	}

	/**
	 * Checks run in order: FFmpeg loaded, else a toast while loading or a download prompt;
	 * dictionary initialised; non-empty input; network present; mobile data confirmed. Only when
	 * all pass is LoadingActivity started; empty input does nothing.
	 */
	final void fillNextHint() {
		if (!FFmpegUtils.isFFmpegLoaded()) {
			if (FFmpegUtils.isLoading()) {
				ToastUtil.showToast(R.string.loading_ffmpeg_tip);
			} else {
				getDefaultAvatarPath();
			}
		} else if (!DictManager.initialized) {
			ToastUtil.showToast(R.string.init_libiary);
		} else {
			String input = inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(input)) {
				MobclickAgent.onEvent(getActivity(), "click_generate_btn");
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					// On mobile data without prior confirmation, a confirm dialog appears instead
					// of generating. The dialog is created once and added only if not already
					// attached.
					if (!netFlowConfirmed && NetworkUtils.isMobileConnected(ZeusApplication.getContext())) {
						if (wifiDialog == null) {
							wifiDialog = DialogFragment.createDoubleDialogWithShowType(R.drawable.popup_wifi, R.string.gprs_tip, R.string.continue_to_load, R.string.cancel, 0);
						}
						if (!wifiDialog.isAdded()) {
							getFragmentManager().beginTransaction().add(R.id.container, wifiDialog).commitAllowingStateLoss();
						}
						//点击弹窗隐藏键盘
						inputEdit.clearFocus();
						SystemUtils.hideSoftInput(inputEdit);
						EventBus.getDefault().post(new BlockPlayVideoEvent(true));
					} else {
						inputEdit.clearFocus();
						SystemUtils.hideSoftInput(inputEdit);
						inputPanel.setVisibility(View.GONE);
						String tokens = Jieba.segment(input);
						String text = Jieba.stripFillers(input);

						// An underscore in the tokens triggers a sensitive-word pass. The marker
						// string is counted before and after filtering, and only if filtering
						// added markers are the tokens re-cut and the text rebuilt from the
						// filtered string.
						if (tokens.contains("_")) {
							int index = StringUtils.countOccurrences(tokens, "\u00e0\u256c");
							String replace = tokens.replaceAll("_", "").replaceAll(",", "");
							String filtered = DictManager.filterSensitiveWords(replace, "\u00e0\u256c");
							if (StringUtils.countOccurrences(filtered, "\u00e0\u256c") > index) {
								String cut = Jieba.JiebaCut(filtered);
								// An empty cut passes through unchanged. Otherwise the first
								// character and last two characters are dropped, and quotes,
								// spaces and doubled commas are removed before segmenting.
								tokens = Jieba.segmentTokens(TextUtils.isEmpty(cut) ? cut : cut.substring(1, cut.length() - 2).replaceAll("\"", "").replaceAll(" ", "").replaceAll(",,", ","));
								//获取需要参与替换的语句
								text = Jieba.stripFillers(replace);
							}
						}
						LoadingActivity.start(getActivity(), tokens, text, text, mLoadParamStart, mLoadParamEnd);
					}
				} else {
					if (noNetworkDialog == null) {
						noNetworkDialog = DialogFragment.createSingleDialog(R.drawable.popup_nosignal, R.string.no_network, R.string.ok);
					}
					if (!noNetworkDialog.isAdded()) {
						getFragmentManager().beginTransaction().add(R.id.container, noNetworkDialog).commitAllowingStateLoss();
					}
					//点击弹窗隐藏键盘
					inputEdit.clearFocus();
					SystemUtils.hideSoftInput(inputEdit);
					EventBus.getDefault().post(new BlockPlayVideoEvent(true));
				}
			}
		}
	}


	/**
	 * Only shows a confirmation dialog. The actual cancellation is done by the
	 * CancelLoadFFmpegEvent handler.
	 */
	private void onCancelDownloadClick(View view) {
		showLoginFragment();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Decides the FFmpeg state at startup. If FFmpeg is not loaded, mobile data gets a delayed
	 * download prompt and Wi-Fi starts loading immediately; with neither, no prompt or panel is
	 * shown. If it is already loaded, it is initialised.
	 */
	private void measureHeaderHeight() {
		if (!FFmpegUtils.isFFmpegLoaded()) {
			if (NetworkUtils.isMobileConnected(getActivity())) {
				getDefaultAvatarPath();
			} else if (NetworkUtils.isWifiConnected(getActivity())) {
				showUpdateTip();
			}
			SystemUtils.hideSoftInput(inputEdit);
		} else {
			FFmpegUtils.initFFmpeg();
		}
    }

	private void getDefaultAvatarPath() {
		// Defers the prompt by 500 ms. The delayed step checks the activity again because the
		// fragment may detach in the meantime.
		handler.postDelayed(() -> loadRepeatWordsAsync(), 500);
	}

	/**
	 * Shows the single-button download prompt. It is created once and added only if not already
	 * attached, so repeated calls do not stack dialogs.
	 */
	final void loadRepeatWordsAsync() {
		if (getActivity() != null) {
			if (updateDialog == null) {
				updateDialog = DialogFragment.createSingleDialog(R.drawable.popup_update, R.string.load_ffmpeg, R.string.download_ffmpeg);
			}
			if (!updateDialog.isAdded()) {
				getFragmentManager().beginTransaction().add(R.id.container, updateDialog).commitAllowingStateLoss();
			}
			//点击弹窗隐藏键盘
			inputEdit.clearFocus();
			SystemUtils.hideSoftInput(inputEdit);
			EventBus.getDefault().post(new BlockPlayVideoEvent(true));
		}
	}


	private void showLoginFragment() {
		if (attentionDialog == null) {
			attentionDialog = DialogFragment.createDoubleDialogWithShowType(R.drawable.happyface, R.string.attention, R.string.continue_ffmpeg, R.string.cancel_ffmpeg, 0);
		}
		if (!attentionDialog.isAdded()) {
			getFragmentManager().beginTransaction().add(R.id.container, attentionDialog).commitAllowingStateLoss();
		}
		//点击弹窗隐藏键盘
		inputEdit.clearFocus();
		SystemUtils.hideSoftInput(inputEdit);
		EventBus.getDefault().post(new BlockPlayVideoEvent(true));
	}


	/**
	 * Starts loading, or attaches to a running load, with the progress panel visible, but only if
	 * some network is available.
	 */
	public void onEventMainThread(LoadFFmpegEvent loadFFmpegEvent) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			showUpdateTip();
		} else {
			ToastUtil.showToast(R.string.network_error);
		}
	}

	/**
	 * Shows the download prompt again after the usual 500 ms delay, if online.
	 */
	public void onEventMainThread(ShowLoadFFmpegDlgEvent loadFFmpegEvent) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			getDefaultAvatarPath();
		} else {
			ToastUtil.showToast(R.string.network_error);
		}
	}

	/**
	 * Cancels any running load and resets the panel and counter, so a later showUpdateTip starts
	 * its text at 0%.
	 */
	public void onEventMainThread(CancelLoadFFmpegEvent cancelLoadFFmpegEvent) {

		if (FFmpegUtils.isLoading()) {
			FFmpegUtils.cancelLoading();
		}
		relativeLayoutLoadFFmpeg.setVisibility(View.GONE);
		textviewLoadTip.setText("");
		progress = 0;
	}

	private void showUpdateTip() {
		// The panel first shows the last known percentage (0 on a fresh start). If a load is
		// already running, only the listener is attached, so no second download begins.
		String progressString = getString(R.string.loading_ffmpeg, progress);
		textviewLoadTip.setText(progressString);
		relativeLayoutLoadFFmpeg.setVisibility(View.VISIBLE);
		if (FFmpegUtils.isLoading()) {
			FFmpegUtils.setLoadListener(ffmpegListener);
		} else {
			FFmpegUtils.loadFFmpeg(ffmpegListener);
		}
	}

}
