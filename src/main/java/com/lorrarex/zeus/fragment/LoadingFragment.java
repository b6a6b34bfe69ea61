/*
 * Runs a staged loading screen that fetches video content, downloads the clips, trims repeated
 * clips, joins them with an ending, overlays rendered subtitle images and then opens the preview.
 * Control moves through LoadState: dispatchLoadState starts the step for the current state, and
 * completion callbacks such as onDirectorReadyDone set the next state and call dispatchLoadState
 * again, the first time one second after onStart. Status lines fly into a progress list through
 * animateTextIn. During downloads a pool thread polls pendingViews and posts their animations to
 * the main handler one at a time. The shown percentage only rises, through maxPercent, and
 * failures go to showFailure.
 */
package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.adapter.ProgressAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.VideoContent;
import com.lorrarex.zeus.api.model.VideoPojo;
import com.lorrarex.zeus.db.DownloadedVideo;
import com.lorrarex.zeus.event.CancelLoadingEvent;
import com.lorrarex.zeus.event.ExitLoadingEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.ActorActionManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.model.SubtitleMessage;
import com.lorrarex.zeus.model.VideoMetaData;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.FontsUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.VideoUtils;
import com.lorrarex.zeus.utils.ZeusAssetsManager;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.inmobi.ads.InMobiBanner;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingFragment extends Fragment {
  /**
   * Filled once in the static block from string resources, so the application context must exist
   * before this class is loaded.
   */
  static final String[] passerTexts;
  /**
   * One list of clips per entry; buildSubtitles sums each list into one subtitle duration.
   */
  Map<String, List<VideoPojo>> groupedVideos;
  /**
   * Read in initArguments; animateTextIn subtracts the target row offset from it to get how far a
   * status line travels.
   */
  private int flyViewMarginTop;
  private DownloadManager downloadManager;
  VideoContent videoContent;
  private String word;
  private String sentence;
  private String original;
  private int blessType;
  String[] sentenceParts;
  DialogFragment loadingDialog;
  private DialogFragment failureDialog; String outputPath; String outputName;
  @InjectView(R.id.imageview_bubble) ImageView backgroundImage;
  private DbUtils dbUtils;
  @InjectView(R.id.recycleview_progress) RecyclerView recyclerView;
  @InjectView(R.id.progressbar_loading) ProgressBar progressBar;
  @InjectView(R.id.textview_subtitle) TextView subtitleView;
  @InjectView(R.id.progress_count) TextView percentText;
  @InjectView(R.id.textview_editVideo) TextView statusText;
  @InjectView(R.id.layout_advertise) RelativeLayout overlayLayout;
  @InjectView(R.id.relativelayout_container) PercentRelativeLayout textContainer;
  @InjectView(R.id.view_new_year_bg) NewYearView newYearView;
  @InjectView(R.id.textview_special) TextView tipText;
  @InjectView(R.id.relativelayout_watermark) RelativeLayout bottomLayout;
  @InjectView(R.id.imageview_bg) ImageView iconImage;
  @InjectView(R.id.textview_cn_director_tip) TextView labelText;
  @InjectView(R.id.textview_cn_director_name) TextView buttonText;
  @InjectView(R.id.textview_en_director_name) TextView timeText;
  @InjectView(R.id.textview_starring_actor) TextView titleText;
  @InjectView(R.id.textview_special_actor) TextView counterText;
  @InjectView(R.id.imageview_close) ImageView startButton;
  @InjectView(R.id.inmobibanner) InMobiBanner adBanner;
  private View rootView;
  private ProgressAdapter progressAdapter;
  /**
   * Only used to make the subtitle output file name.
   */
  private int subtitleIndex;
  /**
   * Position in sentenceParts of the next sentence to render; saveSubtitleImage advances it.
   */
  private int sentenceIndex;
  /**
   * Height of one progress row; the list is sized to seven rows and flying text is aimed at a row
   * by this step.
   */
  private final int columnHeight;
  /**
   * Always ends with the empty placeholder added in initArguments; appendProgressText inserts new
   * lines before it.
   */
  private final List<String> progressItems;
  /**
   * Clips in playback order; clipIndex walks it in processNextClip.
   */
  final List<VideoPojo> videoPojos = new ArrayList<>();
  final List<String> actorNames = new ArrayList<>();
  /**
   * One entry per rendered sentence image, in sentence order; buildSubtitles takes as many as
   * there are durations.
   */
  private final List<SubtitleMessage> subtitleMessages;
  /**
   * A daemon timer; once cancelled in onDestroyView or showFailure it cannot schedule tasks again.
   */
  final Timer timer = new Timer(true);
  /**
   * progress counts 200 ms ticks from 0 to 19 in startProgressTimer, and scaleFactor is progress
   * divided by 20.
   */
  int progress;
  float scaleFactor;
  LoadState loadState;
  int mode;
  private int imageCounter;
  boolean finishedOk;
  /**
   * Gates both the back-press analytics branch and openPreviewIfReady.
   */
  boolean previewReady;
  /**
   * Added to the last subtitle duration in buildSubtitles.
   */
  double subtitleOffset;
  /**
   * FIFO queue of status views made by onPieceFinished, waiting for their fly-in animation.
   */
  private final List<TextView> pendingViews;
  /**
   * Lets only one pending view animate at a time, however many animateNextPending posts are
   * queued.
   */
  private boolean animating;
  /**
   * Keeps a later onStart from starting the state sequence again.
   */
  private boolean started;
  long loadStartTime;
  int shownCount;
  /**
   * Number of views already animated, which chooses the row a new line flies to.
   */
  private int animatedCount;
  private int maxPercent;
  /**
   * Bound to the Looper of the thread that built the fragment; pool-thread, timer and FFmpeg
   * callbacks post here to touch views.
   */
  final Handler handler;
  private boolean exited;
  private final OnBackPressedListener backPressedListener;
  int pendingCount;
  int clipIndex;
  int processedCount;
  /**
   * The arguments are read back in initArguments; sentence must not be null because it is split
   * there.
   */
  public static LoadingFragment newInstance(String words, String sentence, String original, int mode, int blessType) {
    LoadingFragment fragment = new LoadingFragment();
    Bundle arguments = new Bundle();
    arguments.putString("words", words);
    arguments.putString("sentence", sentence);
    arguments.putString("original", original);
    arguments.putInt("mode", mode);
    arguments.putInt("blessType", blessType);
    fragment.setArguments(arguments);
    return fragment;
  }
  /**
   * columnHeight comes from the application context, so it is ready before the fragment is
   * attached.
   */
  public LoadingFragment() {
    this.subtitleIndex = 0;
    this.sentenceIndex = 0;
    this.columnHeight = ZeusApplication.getContext().getResources().getDimensionPixelSize(R.dimen
        .progress_column_height);
    this.progressItems = new ArrayList<>();
    this.subtitleMessages = new ArrayList<>();
    this.progress = 0;
    this.scaleFactor = 0.0F;
    this.loadState = LoadState.IDLE;
    this.mode = 0;
    this.imageCounter = 0;
    this.finishedOk = false;
    this.previewReady = false;
    this.subtitleOffset = 0.0D;
    this.pendingViews = new ArrayList<>();
    this.animating = false;
    this.started = false;
    this.loadStartTime = 0L;
    this.shownCount = 0;
    this.animatedCount = 0;
    this.maxPercent = 0;
    this.handler = new Handler();
    this.exited = false;
    this.backPressedListener = new OnBackPressedListener() {
      // Logs an event chosen by previewReady and mode, builds the confirm dialog only once, then
      // hands the decision to BackPressedHandler and returns its result.
      @Override
      public boolean onBackPressed() {
        if (previewReady) {
          if (mode == 1) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "quit_bainian_while_generateing");
          }
        } else {
          if (mode == 1) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "back_button_during_loading_bainian");
          } else {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "back_pressed_during_loading");
          }
        }
        if (loadingDialog == null) {
          loadingDialog = DialogFragment.createCancelConfirmDialog(previewReady);
        }
        return new BackPressedHandler(LoadingFragment.this).onBackPressed();
      }
    };
    this.pendingCount = 0;
    this.clipIndex = 0;
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle 
      savedInstanceState) {
    // The inflated view is kept across view recreations; a reused view is first detached from its
    // old parent because a view can have only one parent.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_loading, container, false);
      this.dbUtils = DbHelper.a().c();
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    ButterKnife.inject(this, rootView);
    // Start of the timing that CancelLoadingEvent reports as time_during_loading.
    this.loadStartTime = System.currentTimeMillis();
    ((BaseActivity) getActivity()).addOnBackPressedListener(this.backPressedListener);
    setupRecyclerView();
    initArguments();
    EventBus.getDefault().register(this);
    ZeusAssetsManager.init();
    ButterKnife.inject(this, rootView);
    loadAd();
    bindStartButton();
    return rootView;
  }
  @Override
  public void onStart() {
    super.onStart();
    if (!started) {
      // The one-second delay runs before the first state step, which for IDLE shows the director
      // line.
      new Handler().postDelayed(() -> onStartDelayed(), 1000L);
      started = true;
    }
  }
  final void onStartDelayed() {
    dispatchLoadState();
  }
  @Override
  public void onStop() {
    super.onStop();
    // Each stop may delete older cached clip files through trimDownloadHistory.
    trimDownloadHistory();
  }
  private void loadAd() {
    // The banner loads only when the stored flag is exactly 1, and is made visible once an ad has
    // loaded.
    int domobEnable = SharedPreferencesHelper.getInt2(SharedPreferencesHelper.Field.DOMOB_OPEN, 0);
    if (domobEnable == 1) {
      adBanner.setListener(new BannerAdListenerImpl(this) {
        @Override
        public void onAdLoadSucceeded(InMobiBanner adView) {
          if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
          }
        }
      });
      adBanner.load();
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // A hardware layer is used only while resumed and is dropped in onPause.
    textContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    newYearView.resume();
  }
  @Override
  public void onPause() {
    super.onPause();
    textContainer.setLayerType(View.LAYER_TYPE_NONE, null);
    newYearView.pause();
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops downloads and the timer so no callback runs after the views are reset.
    if (downloadManager != null) {
      downloadManager.cancel();
    }
    timer.cancel();
    ButterKnife.reset(this);
    EventBus.getDefault().unregister(this);
  }
  private void bindStartButton() {
    startButton.setOnClickListener(this::onStartClicked);
  }
  void onStartClicked(View view) {
    // The close button plays its bounce first and then runs the same path as the system back key.
    ReboundAnimUtils.playBounceAnimation(startButton, this::handleBackPressed);
  }
  final void handleBackPressed() {
    backPressedListener.onBackPressed();
  }
  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView
        .getLayoutParams();
    // Example: with a 40 px row the list is 280 px tall.
    layoutParams.height = columnHeight * 7;
  }
  private void initArguments() {
    // Actions are recycled before onPieceFinished draws random ones.
    ActorActionManager.getInstance().recycleActions();
    progressItems.add("");
    progressAdapter = new ProgressAdapter(getActivity(), progressItems);
    recyclerView.setAdapter(progressAdapter);
    word = getArguments().getString("words");
    sentence = getArguments().getString("sentence");
    original = getArguments().getString("original");
    mode = getArguments().getInt("mode");
    blessType = getArguments().getInt("blessType");
    // Each "_"-separated part becomes one subtitle image; "a_b" gives two.
    sentenceParts = sentence.split("_");
    flyViewMarginTop = getResources().getDimensionPixelSize(R.dimen.fly_view_margin_top);
    percentText.setTypeface(FontsUtils.getTypeface());
  }
  private void showDirectorReady() {
    TextView textView = createStatusText(getString(R.string.director_ready));
    textContainer.addView(textView);
    animateTextIn(textView, () -> onDirectorReadyDone(textView));
  }
  /**
   * The activity check drops the result if the fragment was detached while the line animated.
   */
  void onDirectorReadyDone(TextView view) {
    if (getActivity() != null) {
      textContainer.removeView(view);
      loadState = LoadState.DIRECTOR_READY;
      appendProgressText(view.getText().toString());
      updatePercent(0);
      dispatchLoadState();
    }
  }
  private void showActorReady() {
    TextView textView = createStatusText(getString(R.string.actor_ready));
    textContainer.addView(textView);
    // Sets the bar to 70 before the request; on success LoadingFragment$3 handles the content
    // together with this status line.
    progressBar.setProgress(70);
    DataClient.fetchVideoContent(word, original, mode, blessType, new MyCallback<VideoContent>() {
        @Override
        public void onSuccess(VideoContent res) {
          new LoadingFragment$3(LoadingFragment.this, textView).onContentLoaded(res, null);
        }
        @Override
        public void onFailure(int code) {
          if (getActivity() == null) {
            return;
          }
          showFailure(FailedType.GET_VIDEO_DATA);
          MobclickAgent.onEvent(getActivity(), "error_get_video_local_rsource", String.valueOf(code));
        }
      });
  }
  /**
   * The index must be valid in actorNames; the line waits in pendingViews and reaches the list
   * only after it animates.
   */
  void onPieceFinished(int index) {
    String actorName = actorNames.get(index);
    TextView view = createStatusText(actorName + ActorActionManager.getInstance()
        .takeRandomAction());
    textContainer.addView(view);
    pendingViews.add(view);
  }
  private void startFinalStage() {
    if (getActivity() != null) {
      // Schedules ProgressTimerTask every 200 ms, then renders every sentence to an image;
      // LoadingFragment$4 runs once the chain of sentences ends.
      timer.schedule(new ProgressTimerTask(this), 0, 200);
      fadeInStatus();
      showNextSentence(new LoadingFragment$4(this));
    }
  }
  /**
   * Steps through the clips one at a time, each step posted back to the handler. A repeat clip
   * whose repeat file exists uses that file and half its duration, truncated to whole
   * milliseconds: 3.0 s gives 1.5 s, 2.0015 s gives 1.0 s. When the file is missing it is cut
   * first without advancing clipIndex, so the next call finds the file and takes the first branch.
   */
  final void processNextClip() {
    if (clipIndex < videoPojos.size()) {
      VideoPojo videoPojo = videoPojos.get(clipIndex);
      if (videoPojo.isRepeat() && !TextUtils.isEmpty(videoPojo.getRepeatPath())) {
        if (new File(videoPojo.getRepeatPath()).exists()) {
          videoPojo.setFilePath(videoPojo.getRepeatPath());
          videoPojo.setDuration((int)(videoPojo.getDuration() * 1000 * 0.5) / 1000d);
          clipIndex++;
          handler.post(() -> onRepeatClipReady());
        } else {
          FFmpegUtils.cutVideo(
              videoPojo.getFilePath(),
              videoPojo.getRepeatPath(),
              0,
              (int)(videoPojo.getDuration() * 1000 * 0.5),
              new FFmpegUtils.OnFFmpegExecListener() {
                @Override
                public void onStart() {
                }
                @Override
                public void onSuccess(String filePath) {
                  handler.post(() -> onClipTrimmed());
                }
                @Override
                public void onFailure() {
                  handler.post(() -> onClipFailed());
                }
              }
          );
        }
      } else {
        // Clips that are not repeats, or have no repeat path, pass through unchanged.
        clipIndex++;
        handler.post(() -> onClipTrimmed());
      }
    } else {
      // Reached only after every clip has been handled.
      concatVideos();
    }
  }
  final void onRepeatClipReady() {
    processNextClip();
  }
  final void onClipTrimmed() {
    processNextClip();
  }
  final void onClipFailed() {
    if (getActivity() != null) {
      showFailure(FailedType.CONCATVIDEO);
    }
  }
  /**
   * Ends the video and joins every clip with the ending. Signed in, the ending is the credits
   * (LoadingFragment$7 draws them over a frame of the last clip, $7$1 joins); otherwise it is that
   * frame held still (LoadingFragment$6 joins).
   */
  private void concatVideos() {
    // videoPojos must not be empty here; downloadVideos already stops when it is.
    VideoPojo lastVideo = videoPojos.get(videoPojos.size() - 1);
    // The frame is taken 0.1 s before the end, clamped at 0, so a 0.05 s clip uses time 0.
    double endFrameTime = Math.max(0, lastVideo.getDuration() - 0.1);
    if (TextUtils.isEmpty(Config.getOpenId())) {
      FFmpegUtils.captureFrame(getActivity(), lastVideo.getFilePath(), endFrameTime, new LoadingFragment$6(this));
    } else {
      FFmpegUtils.extractFrame(lastVideo.getFilePath(), endFrameTime, new LoadingFragment$7(this));
    }
  }
  /**
   * Builds one duration per clip group, adds subtitleOffset to the last and takes off 0.1 s. If
   * that total is longer than the video's duration less 1650 ms, the excess is taken evenly from
   * every entry. Example: groups of 4.0 s and 3.0 s with offset 0.5 give [4.0, 3.4], total 7.4; a
   * video of 8650 ms gives 7.0, so each loses 0.2, giving [3.8, 3.2]. groupedVideos must not be
   * empty or the remove call fails.
   */
  private void buildSubtitles(String file) {
    String subtitleName = System.currentTimeMillis() + "subtitle" + subtitleIndex;
    String outputFilePath = DirManager.getVideoDir() + subtitleName + ".mp4";
    List<Double> durations = new ArrayList<>();
    Stream.of(groupedVideos).map(LoadingFragment::getEntryList).forEach(pojos -> addTotalDuration(
        durations, pojos));
    durations.add(durations.remove(durations.size() - 1) + subtitleOffset);
    durations.add(durations.remove(durations.size() - 1) - 0.1);
    double totalDuration = Stream.of(durations).reduce(0d, LoadingFragment::sumDurations);
    VideoMetaData videoMetaData = VideoUtils.getVideoMetaData(file);
    double audioDuration = 0;
    if (videoMetaData != null && videoMetaData.getDuration() > 0) {
      audioDuration = (videoMetaData.getDuration() - 1650) / 1000d;
    }
    if (audioDuration > 0 && totalDuration > audioDuration) {
      double offsetDuration = (totalDuration - audioDuration) / durations.size();
      List<Double> tmpDurations = new ArrayList<>();
      Stream.of(durations).forEach(t -> addOffsetDuration(tmpDurations, offsetDuration, t));
      durations.clear();
      durations.addAll(tmpDurations);
    }
    List<SubtitleMessage> messages = Stream.of(subtitleMessages).limit(durations.size()).collect(Collectors
        .toList());
    // The FFmpeg subtitle step is started from the main looper.
    new Handler(Looper.getMainLooper()).post(() -> concatWithSubtitles(file,
        messages, outputFilePath, durations, subtitleName));
  }
  /**
   * Small static helpers used as method references by the Stream calls in buildSubtitles.
   */
  static List getEntryList(Map.Entry entry) {
    return (List) entry.getValue();
  }
  static Double getDurationOf(VideoPojo p) {
    return p.getDuration();
  }
  static void addTotalDuration(List<Double> durations, List<VideoPojo> pojos) {
    double oneActorTotalTime = Stream.of(pojos).map(LoadingFragment::getDurationOf).reduce(0d,
        LoadingFragment::addDurations);
    durations.add(oneActorTotalTime);
  }
  static Double sumDurations(Double a, Double b) {
    return a + b;
  }
  static Double addDurations(Double a, Double b) {
    return a + b;
  }
  static void addOffsetDuration(List<Double> tmpDurations, double offsetDuration, Double t) {
    tmpDurations.add(t - offsetDuration);
  }
  void concatWithSubtitles(String file, List messages, String 
      outputFilePath, List durations, String subtitleName) {
    // LoadingFragment$8 gets the output path and name so it can use the result file.
    FFmpegUtils.addSubtitles(file, messages, outputFilePath, durations, new LoadingFragment$8(this, outputFilePath, subtitleName));
  }
  /**
   * Opens the preview only when the video is ready and no exit has happened, showing the sentence
   * with commas, and finishes this activity so back does not return to loading.
   */
  final void openPreviewIfReady() {
    if (previewReady && !exited) {
      String words = sentence.replace("_", ",");
      PreviewActivity.start(getActivity(), outputPath, outputName, words, mode, "");
      getActivity().finish();
    }
  }
  private void fadeInStatus() {
    statusText.setVisibility(View.VISIBLE);
    ObjectAnimator animator = ObjectAnimator.ofFloat(statusText, "alpha", 0F, 1F);
    animator.setDuration(300);
    animator.start();
  }
  private void animateTextIn(TextView textView, final AnimatorFinishCallback callback) {
    // The target row follows animatedCount but stops at the last visible row. Example with 40 px
    // rows and a 280 px list: the fourth line goes to 120 px, the ninth to 240 px.
    int translateY = animatedCount * columnHeight
        < recyclerView.getHeight()
        ? animatedCount * columnHeight : recyclerView.getHeight() - columnHeight;
    animatedCount++;
    // Past six items the list is scrolled to the end so the newest line is in view.
    if (progressItems.size() > 6) {
      recyclerView.scrollToPosition(progressItems.size() - 1);
    }
    // The line moves up by scaledY, landing on the chosen row; the extra 4 px is part of that
    // offset.
    final int scaledY = flyViewMarginTop - translateY - 4;
    ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(textView, "alpha", 0F, 1F);
    fadeInAnim.setDuration(300);
    ObjectAnimator moveAnim = ObjectAnimator.ofFloat(textView, "translationY", 0F, -scaledY);
    // Move and shrink from 22 to 15 start after the 300 ms fade, so the whole set takes 600 ms
    // before the callback.
    moveAnim.setStartDelay(300);
    moveAnim.setDuration(300);
    ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(textView, "textSize", 22F, 15F);
    shrinkAnim.setStartDelay(300);
    shrinkAnim.setDuration(300);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(fadeInAnim, moveAnim, shrinkAnim);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        callback.onAnimatorFinish();
      }
    });
    set.start();
  }
  private void appendProgressText(String text) {
    // Example: ["A", ""] with "B" becomes ["A", "B", ""], keeping the placeholder last.
    progressItems.add(progressItems.size() - 1, text);
    progressAdapter.replaceItems(progressItems, progressItems.size() - 1);
  }
  final void dispatchLoadState() {
    // EDIT_VIDEO and OVER start nothing here.
    switch (loadState) {
      case IDLE:
        showDirectorReady();
        break;
      case DIRECTOR_READY:
        showActorReady();
        break;
      case ACTOR_READY:
        downloadVideos();
        startBackgroundWork();
        break;
      case ACTOR_RESITE:
        startFinalStage();
        break;
      default:
        break;
    }
  }
  private void downloadVideos() {
    if (getActivity() != null) {
      // Offline, no content or no clips all fail with DOWNLOAD_OTHER before any request.
      if (!NetworkUtils.isNetworkConnected(getActivity()) || videoContent == null
          || videoPojos.size() <= 0) {
        if (getActivity() != null)
          showFailure(FailedType.DOWNLOAD_OTHER);
        return;
      }
      final int maxValue = actorNames.size();
      final int step = videoPojos.size();
      final String root = ByteEncrypt.decrypt(videoContent.getVideoRoot());
      // Each URL is the decrypted root followed by the clip's decrypted key.
      List<String> urls = Stream.of(videoPojos).map(pojo -> buildKeyPath(root, pojo)).collect(Collectors.toList());
      downloadManager = new DownloadManager(getActivity(), DirManager.getCacheDir(), urls);
      for (String url : urls) {
        Log.v("LoadingFragment", "load" + url);
      }
      // The listener gets the actor count and the clip count; files are saved with a .ts ending.
      downloadManager.startDownload(new DownloadProgressListener(this, maxValue, step), ".ts");
    }
  }
  static String buildKeyPath(String root, VideoPojo pojo) {
    return root + ByteEncrypt.decrypt(pojo.getKey());
  }
  private void showNextSentence(final Callback callback) {
    String rawSentence = sentenceParts[sentenceIndex];
    String sentence;
    // Sentences longer than 15 characters are broken once after the 15th; 20 characters give 15, a
    // newline, then 5.
    if (rawSentence.length() > 15) {
      sentence = rawSentence.substring(0, 15) + "\n"
          + rawSentence.substring(15, rawSentence.length());
    } else {
      sentence = rawSentence;
    }
    subtitleView.setText(sentence);
    final String dir = DirManager.getSubtitleDir();
    // Posted so the text view lays out its new text before its drawing cache is read.
    new Handler().post(() -> saveSubtitleImage(dir, callback));
  }
  void saveSubtitleImage(String dir, final Callback callback) {
    subtitleView.setDrawingCacheEnabled(true);
    Bitmap bitmap = subtitleView.getDrawingCache();
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The threshold and the new width are both 640 minus 28 dp. The new height scales by that same
    // ratio to the bitmap's own width.
    if (width > 640 - SystemUtils.dpToPx(28)) {
      float scale = (640 - SystemUtils.dpToPx(28)) / (float) width;
      bitmap = Bitmap.createScaledBitmap(bitmap, (int)(width * scale), (int)(height * scale), true);
      width = bitmap.getWidth();
      height = bitmap.getHeight();
    }
    // Adding the counter keeps names different when two images are saved in the same millisecond.
    long timestamp = System.currentTimeMillis() + imageCounter++;
    String path = FileUtils.saveBitmapAsPng(bitmap, dir, timestamp + ".png", 50);
    subtitleView.setDrawingCacheEnabled(false);
    subtitleMessages.add(new SubtitleMessage(path, width, height));
    sentenceIndex++;
    // Renders each sentence in turn; after the last one the chain ends by calling onError(null) on
    // the callback.
    if (sentenceIndex < sentenceParts.length) {
      showNextSentence(callback);
    } else {
      callback.onError(null);
    }
  }
  void updatePercent(int temp) {
    // The cases fall through, so each state adds every amount below it: DIRECTOR_READY gives 5
    // plus temp, ACTOR_READY 10 plus temp, ACTOR_RESITE 80 plus temp. Example: ACTOR_RESITE with
    // temp 10 gives 90. OVER is fixed at 100.
    int percentage = 0;
    switch (loadState) {
      case EDIT_VIDEO:
        percentage += 20;
      case ACTOR_RESITE:
        percentage += 70;
      case ACTOR_READY:
        percentage += 5;
      case DIRECTOR_READY:
        percentage += 5;
      case IDLE:
        percentage += temp;
        break;
      case OVER:
        percentage = 100;
        break;
      default:
        break;
    }
    // Lower values are ignored, so the shown percentage never goes back.
    if (percentage > maxPercent) {
      maxPercent = percentage;
      percentText.setText(maxPercent + "%");
    }
  }
  public void onEventMainThread(CancelLoadingEvent event) {
    // A true flag means loading was cancelled and the activity closes; a false flag opens the
    // preview when the video is ready, after logging success or the elapsed time.
    finishedOk = event.isOk();
    if (!finishedOk) {
      if (previewReady) {
        int during = (int)(System.currentTimeMillis() - loadStartTime);
        if (mode == 1) {
          MobclickAgent.onEvent(ZeusApplication.getContext(), "generate_bainian_video_suceess");
        } else {
          MobclickAgent.onEventValue(getActivity(), "time_during_loading", null, during);
        }
        openPreviewIfReady();
      }
    } else {
      MobclickAgent.onEvent(getActivity(), "click_cancel_during_loading");
      getActivity().finish();
    }
  }
  public void onEventMainThread(ExitLoadingEvent event) {
    getActivity().finish();
  }
  private void startProgressTimer() {
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // One cycle is 20 ticks of 200 ms, then it restarts at 0.
        progress++;
        scaleFactor = (float)progress / (float)20;
        if (progress == 20) {
          progress = 0;
          scaleFactor = 0;
        }
        if (loadState == LoadState.EDIT_VIDEO) {
          // Only in EDIT_VIDEO, and while scaleFactor is at most 0.8, so temp stays at or below
          // 61; progress 10 gives scale 0.5 and temp 38.
          if (scaleFactor <= 0.8F) {
            final int percent = (int)(77 * scaleFactor);
            // Runs on the timer thread, so the view update is posted to the handler.
            handler.post(() -> updatePercent(percent));
          }
        }
      }
    }, 0, 200);
  }
  void showFailure(FailedType failedType) {
    // The failure name goes into the analytics event, chosen by mode.
    if (mode == 1) {
      MobclickAgent.onEvent(getActivity(), "generate_bainian_video_fail", failedType.name());
    } else {
      MobclickAgent.onEvent(getActivity(), "error_loading_failed", failedType.name());
    }
    // One dialog is made and added only once; commitAllowingStateLoss lets it be added even after
    // state has been saved.
    if (failureDialog == null) {
      failureDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string
          .loading_failed, R.string.sure);
    }
    if (!failureDialog.isAdded()) {
      getFragmentManager()
          .beginTransaction()
          .add(R.id.container, failureDialog)
          .commitAllowingStateLoss();
    }
    // The dialog cannot be dismissed by back, and stopping the timer halts progress updates.
    failureDialog.setCancelable(false);
    if (timer != null) {
      timer.cancel();
    }
  }
  /**
   * The order matters to updatePercent, whose fall-through relies on it.
   */
  enum LoadState {
    IDLE,
    DIRECTOR_READY,
    ACTOR_READY,
    ACTOR_RESITE,
    EDIT_VIDEO,
    OVER
  }
  static {
    Context context = ZeusApplication.getContext();
    passerTexts = new String[] {
        context.getString(R.string.passer_1),
        context.getString(R.string.passer_2),
        context.getString(R.string.passer_3),
        context.getString(R.string.passer_4),
        context.getString(R.string.passer_5),
        context.getString(R.string.passer_6),
        context.getString(R.string.passer_7),
        context.getString(R.string.passer_8),
        context.getString(R.string.passer_9)
    };
  }
  /**
   * Run by animateTextIn when its whole animator set ends.
   */
  interface AnimatorFinishCallback {
    void onAnimatorFinish();
  }
  // The steps in the static form that the callbacks in their own files (LoadingFragment$3, $6$1,
  // $7$1, ...) call, with the fragment first.
  static void animateTextIn(LoadingFragment fragment, TextView textView, AnimatorFinishCallback callback) {
    fragment.animateTextIn(textView, callback);
  }
  static void appendProgressText(LoadingFragment fragment, String text) {
    fragment.appendProgressText(text);
  }
  static void updatePercent(LoadingFragment fragment, int temp) {
    fragment.updatePercent(temp);
  }
  static void showFailure(LoadingFragment fragment, FailedType failedType) {
    fragment.showFailure(failedType);
  }
  static void buildSubtitles(LoadingFragment fragment, String file) {
    fragment.buildSubtitles(file);
  }
  /**
   * Records the clip's path with the current time so trimDownloadHistory can later keep the
   * newest; a database error is only logged.
   */
  final void saveDownloadedVideo(String url) {
    DownloadedVideo video = new DownloadedVideo();
    video.setPath(url);
    video.setTimestamp(System.currentTimeMillis());
    try {
      dbUtils.saveOrUpdate(video);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }
  private void trimDownloadHistory() {
    try {
      List<DownloadedVideo> list = dbUtils.findAll(Selector.from(DownloadedVideo.class).orderBy("timestamp", true));
      // Rows are ordered newest first, and only the files beyond the newest 400 are deleted. The
      // database rows themselves are left in place.
      if (list != null && list.size() > 400) {
        Stream.of(list).skip(400L).forEach(LoadingFragment::deleteVideoFile);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }
  enum FailedType {
    CONCATVIDEO,
    DOWNLOAD_VIDEO,
    GET_VIDEO_DATA,
    CONCATSUBTITLES,
    DOWNLOAD_OTHER,
  }
  /**
   * A path whose file is already gone is skipped.
   */
  static void deleteVideoFile(DownloadedVideo video) {
    String filePath = video.getPath();
    File file = new File(filePath);
    if (file.exists()) {
      file.delete();
    }
  }
  /**
   * Returns null when detached. The line starts invisible at 22 sp, 240 dp from the top on the
   * right, matching the start values of animateTextIn.
   */
  private TextView createStatusText(String text) {
    TextView textView = null;
    if (getActivity() != null) {
      textView = new TextView(getActivity());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = SystemUtils.dpToPx(240);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      textView.setLayoutParams(layoutParams);
      textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      textView.setTextColor(0xffffffff);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
      textView.setSingleLine(true);
      textView.setText(text);
      textView.setAlpha(0);
    }
    return textView;
  }
  /**
   * The polling loop runs on a pool thread so its sleeps do not block the main thread.
   */
  private void startBackgroundWork() {
    ThreadPool.execute(() -> drainPendingViews());
  }
  final void drainPendingViews() {
    // Polls every 50 ms until the state reaches ACTOR_RESITE with the queue empty, or the fragment
    // detaches. Extra posts while a line animates are harmless because of the animating guard.
    while (loadState != LoadState.ACTOR_RESITE || !pendingViews.isEmpty()) {
      if (getActivity() == null) {
        break;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      if (pendingViews.size() > 0) {
        handler.post(() -> animateNextPending());
      }
    }
    // After the loop the next state step is tried 600 ms later.
    handler.postDelayed(() -> retryDispatch(), 600);
  }
  final void animateNextPending() {
    // Takes the oldest queued line only when none is animating.
    if (getActivity() != null && pendingViews.size() > 0 && !animating) {
      TextView view = pendingViews.remove(0);
      if (view != null) {
        animating = true;
        animateTextIn(view, () -> onPendingViewAnimated(view));
      }
    }
  }
  void onPendingViewAnimated(TextView view) {
    // Clearing animating here lets the next queued line start.
    if (getActivity() != null) {
      animating = false;
      appendProgressText(view.getText().toString());
      textContainer.removeView(view);
    }
  }
  final void retryDispatch() {
    // Starts the final stage only if the state is still ACTOR_RESITE and the fragment is attached.
    if (getActivity() != null && loadState == LoadState.ACTOR_RESITE) {
      dispatchLoadState();
    }
  }
}
