/*
 * Runs the loading screen shown while a lip-sync video is prepared, then opens the record or
 * preview screen. One second after the first onStart, advanceLoadState starts a chain driven by
 * loadState. In IDLE a pool task posts back to the main thread, and a "video ready" line flies
 * into the progress list. Its animation end sets VIDEO_READY and advances again, which downloads
 * the background music and then, on success or error, the .ts video. When all downloads finish the
 * state becomes OVER, FFmpeg converts the file to MP4 and, unless a cancel is pending,
 * navigateToNextPage finishes the activity. The flags isCanceling and isDownloaded are shared by
 * the back-press handler, the download callbacks and the EventBus handlers, which together decide
 * whether the activity navigates on or finishes.
 */
package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.activity.LipsRecordActivity;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.adapter.ProgressAdapter;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.event.CancelLoadingEvent;
import com.lorrarex.zeus.event.ExitLoadingEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.ActorActionManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.DownloadUtils;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FontsUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ZeusAssetsManager;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件描述： 口型视频加载界面
 */
public class LipsLoadingFragment extends Fragment {
    /**
     * Views from here to inmobibanner are assigned by the generated view injector and nulled again
     * in onDestroyView.
     */
    RecyclerView progressRecycleView;
    ProgressBar loadingProgressbar;
    TextView progressTextView;
    TextView editVideoTextView;
    TextView subtitleTextView;
    RelativeLayout layoutAdvertise;
    PercentRelativeLayout containerLayout;
    NewYearView viewNewYearBg;
    TextView textViewSpecial;
    RelativeLayout relativeLayoutWaterMark;
    ImageView imageviewBg;
    TextView textviewCnDirectorTip;
    TextView textviewCnDirectorName;
    TextView textviewEnDirectorName;
    TextView textviewStarringActor;
    TextView textviewSpecialActor;
    ImageView imageClose;

    InMobiBanner inmobibanner;
    private View rootView;
    private ProgressAdapter progressAdapter;
    /**
     * Assumed starting offset of a flying text line, used to compute how far it moves up into the
     * list.
     */
    private int flyViewMarginTop;
    private DownloadManager downloadManager;
    interface AnimatorFinishCallback {
        void onAnimationFinished();
    }

    enum LoadState {
        IDLE,
        VIDEO_READY,
        OVER
    }

    enum FailedType {
        DOWNLOAD_VIDEO,
        DOWNLOAD_OTHER
    }

    /**
     * Counts whole files already done; the download progress formula subtracts and re-adds it in
     * units of one file.
     */
    int finishedCount = 0;
    float downloadProgress = 0.0f;
    /**
     * Height in pixels of one row in the progress list, read through the application context when
     * the fragment is constructed.
     */
    private final int columnHeight = ZeusApplication.getContext().getResources().getDimensionPixelSize(R.dimen.progress_column_height);
    /**
     * The list always ends with a blank placeholder entry added in initData, and addLine inserts
     * each new line just before it.
     */
    private final List<String> progressLines = new ArrayList<>();

    /**
     * Moves only forward, IDLE to VIDEO_READY to OVER, and selects both the next step in
     * advanceLoadState and the percentage offset in updateProgress.
     */
    LoadState loadState = LoadState.IDLE;
    /**
     * Set while the cancel dialog is up; a finished conversion does not navigate while it is true.
     */
    boolean isCanceling = false;
    boolean isDownloaded = false;
    /**
     * Makes the delayed start run once, so returning to the screen does not start a second
     * download chain.
     */
    private boolean hasStarted = false;
    private long startTime = 0;
    private int lineCount = 0;
    /**
     * Last percentage shown; updateProgress only ever raises it.
     */
    private int currentProgress = 0;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the fragment;
     * runInBackground uses it to get back to that thread.
     */
    private final Handler handler = new Handler();
    private boolean isExited = false;

    DialogFragment cancelDialog;
    private DialogFragment failedDialog;

    private String words;
    private ArrayList<LipsVideoPojo> videoList;

    LipsVideoPojo lipsVideo;
    private String recordAudioPath;
    String tsFilePath;

    /**
     * A value of 1 opens the record screen when loading is done; any other value opens the
     * preview.
     */
    private int mode;

    /**
     * The first back press shows the cancel dialog, created once and added only if not already
     * added, and sets isCanceling. A press while isCanceling is set only clears the flag.
     * Returning true in both cases keeps the activity from handling the press itself.
     */
    private final OnBackPressedListener onBackPressedListener = new OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            if (!isCanceling) {
                if (cancelDialog == null) {
                    cancelDialog = DialogFragment.createDoubleDialog(R.drawable.popup_cancel, R.string.cancel_create_video, R.string.confirm, R.string.cancel);
                }
                if (!cancelDialog.isAdded()) {
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.container, cancelDialog)
                            .commitAllowingStateLoss();
                }
                isCanceling = true;
            } else {
                isCanceling = false;
            }
            return true;
        }
    };

    /**
     * Everything is passed through the arguments bundle, so it survives fragment recreation;
     * initData reads the same keys back. The video and the list must be Serializable.
     */
    public static LipsLoadingFragment newInstance(LipsVideoPojo video, String recordAudioPath, String words, ArrayList<LipsVideoPojo> list,
                                                  int mode) {
        LipsLoadingFragment fragment = new LipsLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lips_video", video);
        bundle.putString("words", words);
        bundle.putString("record_audio_path", recordAudioPath);
        bundle.putSerializable("list", list);
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. Before it is returned again it must
        // be detached from its old parent, because Android refuses to add a view that already has
        // a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lips_loading, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ButterKnife.inject(this, rootView);

        // Start of the loading time that CancelLoadingEvent reports to analytics.
        startTime = System.currentTimeMillis();
        ((BaseActivity) getActivity()).addOnBackPressedListener(onBackPressedListener);
        // The list gets its layout manager and fixed height before initData attaches the adapter.
        setupRecyclerView();
        initData();
        // Registration enables the onEventMainThread handlers below; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        ZeusAssetsManager.init();
        ButterKnife.inject(this, rootView);
        setupAdBanner();
        setupCloseButton();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!hasStarted) {
            // The chain starts 1000 ms after the first onStart; hasStarted is set at once, so
            // later onStart calls within that second do not queue another start.
            new Handler().postDelayed(() -> onStartDelayed(), 1000L);
            hasStarted = true;
        }
    }

    final void onStartDelayed() {
        advanceLoadState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 设置InMobi广告
     */
    private void setupAdBanner() {
        // The banner loads only when the stored flag equals 1; the default of 0 leaves it unloaded
        // when nothing is stored. Its listener reacts to no ad event.
        if (SharedPreferencesHelper.getInt2(SharedPreferencesHelper.Field.DOMOB_OPEN, 0) == 1) {
            inmobibanner.setListener(new InMobiBanner.BannerAdListener() {

                @Override
                public void onAdLoadSucceeded(InMobiBanner ad) {

                }

                @Override
                public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {

                }

                @Override
                public void onAdDisplayed(InMobiBanner ad) {

                }

                @Override
                public void onAdDismissed(InMobiBanner ad) {

                }

                @Override
                public void onAdInteraction(InMobiBanner ad, Map<Object, Object> params) {

                }

                @Override
                public void onUserLeftApplication(InMobiBanner ad) {

                }

                @Override
                public void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards) {

                }
            });
            inmobibanner.load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background view's resume and pause are paired with the fragment's own resume and
        // pause.
        viewNewYearBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewNewYearBg.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an active video download when the view goes away. Callbacks that still arrive
        // guard with getActivity() checks.
        if (downloadManager != null) {
            downloadManager.cancel();
        }
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    private void setupCloseButton() {
        // The close icon plays a bounce animation and then takes the same path as a hardware back
        // press.
        this.imageClose.setOnClickListener(this::animateClose);
    }

    private void animateClose(View v) {
        ReboundAnimUtils.playBounceAnimation(this.imageClose, this::handleBackPress);
    }

    final void handleBackPress() {
        onBackPressedListener.onBackPressed();
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        progressRecycleView.setLayoutManager(manager);
        progressRecycleView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        ((RelativeLayout.LayoutParams) progressRecycleView.getLayoutParams()).height = 5 * columnHeight;
    }

    private void initData() {
        // Resets the pool of actor action phrases before showActorName draws a random one.
        ActorActionManager.getInstance().recycleActions();
        // Blank trailing placeholder row; every later line is inserted before it.
        progressLines.add("");
        progressAdapter = new ProgressAdapter(getActivity(), progressLines);
        progressRecycleView.setAdapter(progressAdapter);
        words = getArguments().getString("words");
        recordAudioPath = getArguments().getString("record_audio_path");
        lipsVideo = (LipsVideoPojo)getArguments().getSerializable("lips_video");
        videoList = (ArrayList)getArguments().getSerializable("list");
        mode = getArguments().getInt("mode");
        flyViewMarginTop = getResources().getDimensionPixelSize(R.dimen.fly_view_margin_top);
        progressTextView.setTypeface(FontsUtils.getTypeface());
    }

    /**
     * Navigates only after the conversion has succeeded. Finishing the host activity removes the
     * loading screen from the back stack.
     */
    final void navigateToNextPage() {
        if (isDownloaded && !isExited) { // 下载完成 && 未退出
            if (mode == 1) {
                LipsRecordActivity.start(getActivity(), lipsVideo);
            } else {
                PreviewActivity.startLips(getActivity(), lipsVideo, words, recordAudioPath, videoList, 1);
            }
            getActivity().finish();
        }
    }

    private void showActorName() {
        // Shows the actor name followed by a random action phrase, fading it in over 300 ms.
        String s = lipsVideo.getActor() + ActorActionManager.getInstance().takeRandomAction();
        editVideoTextView.setText(s);
        editVideoTextView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(editVideoTextView, "alpha", 0, 1);
        animator.setDuration(300);
        animator.start();
    }

    private void animateProgressLine(TextView textView, AnimatorFinishCallback callback) {
        // Target row offset inside the list, pinned to the last visible row once lines overflow.
        // With 40 px rows and a 200 px list, lineCount 2 gives 80, while lineCount 5 gives 200,
        // which is not below 200, so 160.
        int nextLoadingY = lineCount * columnHeight < progressRecycleView.getHeight()
                ? lineCount * columnHeight : progressRecycleView.getHeight() - columnHeight;
        lineCount++;
        // Once the list has more than six entries, it scrolls to the end so the newest line stays
        // visible.
        if (progressLines.size() > 6) {
            progressRecycleView.scrollToPosition(progressLines.size() - 1);
        }

        // Upward travel is flyViewMarginTop minus the target row offset, less 4 px. For example
        // 600 and 160 give 436, and the view translates from 0 to -436.
        int deltaY = (flyViewMarginTop - nextLoadingY) - 4;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(textView, "alpha", 0, 1);
        animator1.setDuration(300);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(textView, "translationY", 0, -deltaY);
        animator2.setStartDelay(300);
        animator2.setDuration(300);

        // The text fades in during the first 300 ms, then moves up and shrinks from 22 to 15
        // during the next 300 ms; 22 matches the size set in createTextView.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(textView, "textSize", 22, 15);
        animator4.setStartDelay(300);
        animator4.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator4);

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs 100 ms after the whole set ends, so the last frame stays on
                // screen briefly.
                new Handler().postDelayed(() -> callback.onAnimationFinished(), 100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void addLine(String line) {
        // Inserts just before the placeholder, e.g. [""] becomes ["video ready", ""], and the
        // adapter is given the placeholder's index, here 1.
        progressLines.add(progressLines.size() - 1, line);
        progressAdapter.replaceItems(progressLines, progressLines.size() - 1);
    }

    private void advanceLoadState() {
        // OVER has no case, so calling this after the downloads finish does nothing.
        switch (loadState) {
            case IDLE:
                runInBackground();
                break;
            case VIDEO_READY:
                downloadBgm();
                break;
        }
    }

    /**
     * Maps a stage-relative value to overall percent: IDLE adds nothing, VIDEO_READY adds 10, and
     * OVER forces 100. A lower result than the one on screen is ignored, so the number never goes
     * backwards.
     */
    private void updateProgress(int subprogress) {
        int newProgress = 0;
        switch (loadState) {
            case IDLE:
                newProgress = subprogress;
                break;
            case VIDEO_READY:
                newProgress = 10 + subprogress;
                break;
            case OVER:
                newProgress = 100;
                break;
        }

        if (newProgress > currentProgress) {
            currentProgress = newProgress;
            progressTextView.setText(currentProgress + "%");
        }
    }

    private void runInBackground() {
        // The pool task only posts back to the handler, so the text view is built and animated on
        // the handler's thread.
        ThreadPool.execute(() -> postShowVideoReady());
    }

    final void postShowVideoReady() {
        handler.post(() -> showVideoReadyText());
    }

    final void showVideoReadyText() {
        // A detached fragment stops the chain here, since building views needs the activity.
        if (getActivity() == null) {
            return;
        }
        TextView textView = createTextView(getString(R.string.video_ready));
        containerLayout.addView(textView);
        animateProgressLine(textView, () -> removeLoadingView(textView));
    }

    /**
     * Order matters: the state must become VIDEO_READY before updateProgress(0) shows 10% and
     * before advanceLoadState starts the music download.
     */
    private void removeLoadingView(TextView textView) {
        if (getActivity() == null) {
            return;
        }
        containerLayout.removeView(textView);
        loadState = LoadState.VIDEO_READY;
        addLine(textView.getText().toString());
        updateProgress(0);
        advanceLoadState();
    }

    public void downloadBgm() {
        // The download utility is a shared singleton with a single listener, so each callback
        // clears it before moving on. Both success and error continue to the video, so a failed
        // music download does not stop loading.
        DownloadUtils.getInstance().setOnDownLoadListener(new DownloadUtils.OnDownLoadListener() {

            @Override
            public void onComplete(String url, File file) {
                DownloadUtils.getInstance().setOnDownLoadListener(null);
                downloadVideo();
            }

            @Override
            public void onProgress(String url, float rate, float status) {

            }

            @Override
            public void onError(String url, Exception e, String tag) {
                DownloadUtils.getInstance().setOnDownLoadListener(null);
                downloadVideo();
            }
        });

        // The key is passed through ByteEncrypt.decrypt before the music download starts.
        DownloadUtils.getInstance().download(lipsVideo.getMusicUrl(), DirManager.getBgMusicDir(), ByteEncrypt.decrypt(lipsVideo.getBgmKey()));

    }

    final void downloadVideo() {
        if (getActivity() == null) {
            return;
        }
        // Without a network the video is not attempted, and the failure is reported as
        // DOWNLOAD_OTHER.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            showActorName();
            List<String> urls = new ArrayList<>();
            urls.add(lipsVideo.getTsUrl());
            downloadManager = new DownloadManager(getActivity(), DirManager.getLipsVideoDir(), urls);
            downloadManager.startDownload(new DownloadManager.DownloadListener() {

                    @Override
                    public void onProgress(String url, int index, float subProgress) {
                        if (getActivity() == null || loadingProgressbar == null) {
                            return;
                        }
                        // Per-file progress scaled to 98. With index 0, no finished files and
                        // subProgress 0.5, downloadProgress is 49, so updateProgress gets 49 × 90
                        // / 98 = 45 and shows 55%. At subProgress 1 it gets 90 and shows 100%.
                        downloadProgress = index * 98 + subProgress * 98 - finishedCount * 98;
                        loadingProgressbar.setProgress((int) downloadProgress);
                        updateProgress((int) (((downloadProgress + finishedCount * 100) * 90) / 98));
                    }

                    @Override
                    public void onItemDownloaded(String url, String filePath, int index) {
                        if (getActivity() == null) {
                            return;
                        }
                    }

                    @Override
                    public void onAllDownloaded(ArrayList<String> filePathList) {
                        if (getActivity() == null) {
                            return;
                        }
                        // An empty or null result ends the chain silently, with no failure dialog.
                        if (filePathList == null || filePathList.isEmpty()) {
                            return;
                        }
                        tsFilePath = filePathList.get(0);
                        // Setting OVER before updateProgress makes the display jump to 100% while
                        // the conversion runs.
                        loadState = LipsLoadingFragment.LoadState.OVER;
                        LipsLoadingFragment.this.updateProgress(0);

                        // Converts the downloaded .ts file to the video's MP4 path. A conversion
                        // error is reported the same way as a download failure.
                        FFmpegUtils.convertToMp4(tsFilePath, lipsVideo.getMp4Path(), new Callback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                onDownloadSucceeded(result);
                            }

                            @Override
                            public void onError(String message) {
                                onDownloadEmpty(message);
                            }

                            public void onDownloadSucceeded(String filePath) {
                                // isDownloaded is set even while a cancel is pending, so a later
                                // CancelLoadingEvent that is not OK can still navigate.
                                isDownloaded = true;
                                DownloadedActorsManager.getInstance().addDownloadedVideo(lipsVideo);
                                if (!isCanceling && getActivity() != null) {
                                    navigateToNextPage();
                                }
                            }

                            public void onDownloadEmpty(String message) {
                                if (getActivity() != null) {
                                    showFailure(FailedType.DOWNLOAD_VIDEO);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        if (getActivity() == null) {
                            return;
                        }
                        showFailure(FailedType.DOWNLOAD_VIDEO);
                    }
                }, ".ts");
        } else if (getActivity() != null) {
            showFailure(FailedType.DOWNLOAD_OTHER);
        }
    }

    public void onEventMainThread(CancelLoadingEvent event) {
        // An OK event means the user confirmed the cancel: the activity finishes. Otherwise the
        // pending cancel is cleared, and if the video is already converted the elapsed
        // milliseconds are logged and navigation proceeds; 12.5 s of loading is logged as 12500.
        isCanceling = event.isOk();
        if (!isCanceling) {
            if (isDownloaded) {
                MobclickAgent.onEventValue(getActivity(), "time_during_loading", null, (int) (System.currentTimeMillis() - startTime));
                navigateToNextPage();
            }
        } else {
            MobclickAgent.onEvent(getActivity(), "click_cancel_during_loading");
            getActivity().finish();
        }
    }

    public void onEventMainThread(ExitLoadingEvent event) {
        // Exiting finishes the host activity whatever the load state is.
        getActivity().finish();
    }

    /**
     * Logs the failure type by its enum name, creates the dialog once, adds it only if it is not
     * already added, and marks it not cancelable.
     */
    private void showFailure(FailedType failedType) {
        MobclickAgent.onEvent(getActivity(), "error_loading_failed", failedType.name());
        if (failedDialog == null) {
            failedDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.loading_failed, R.string.sure);
        }
        if (!failedDialog.isAdded()) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, failedDialog)
                    .commitAllowingStateLoss();
        }
        failedDialog.setCancelable(false);
    }

    /**
     * Returns null when the fragment is detached; showVideoReadyText checks getActivity() before
     * calling it. The view starts fully transparent at 22 sp, 240 dp from the top and
     * right-aligned, matching where the fade and shrink animations begin.
     */
    private TextView createTextView(String text) {
        TextView textView = null;
        if (getActivity() != null) {
            textView = new TextView(getActivity());
            RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsTextView.topMargin = SystemUtils.dpToPx(240.0f);
            paramsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setLayoutParams(paramsTextView);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            textView.setSingleLine(true);
            textView.setText(text);
            textView.setAlpha(0f);
        }

        return textView;
    }
}
