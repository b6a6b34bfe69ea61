/*
 * Plays a finished video in a VideoView over its cover image and offers saving, GIF making and
 * sharing from rows of tappable targets. Each row bounces first, then calls requestShare directly
 * or posts a ShareEvent that comes back through EventBus to the same method. requestShare sends
 * the request to saving, GIF conversion, a direct file share, or, for link targets, an upload of
 * cover then video before onShare builds the platform call. The flags uploading and saved, the
 * cached share URLs and the panel fields tie the asynchronous callbacks to the views. onCreateView
 * must read the arguments before setting up the views, because the views use word and adList.
 */
package com.lorrarex.zeus.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.adapter.AdversiteGridviewAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.TagLipsVideoList;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.event.ShareEvent;
import com.lorrarex.zeus.event.StartVideoEvent;
import com.lorrarex.zeus.event.StopUpLoadEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.share.ShareUtils;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.MeasureGridView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.lorrarex.zeus.widget.ShareScrollView;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Preview of a finished greeting video (LoadingFragment's result): plays it, saves it to the
 * gallery, turns it into a GIF, and shares it. Shares that carry a link first upload the cover and
 * then the video (PreviewFragment$9 and $9$1), and build the share pages from the two keys; the
 * other targets get the local file. Back closes the topmost panel first (PreviewFragment$1) and,
 * when none is open, posts PreviewBackEvent with the mode, which the screen below counts to show
 * its full-size ad.
 */
public class PreviewFragment extends Fragment {
    /** The channel this build is published on; it picks the share layout and goes into the links. */
    static final String CHANNEL = "yingyongbao";
    /** The QQ app id the QZone share is published with. */
    private static final String QQ_APP_ID = "QQ_APP_ID";
    /** Size of the GIF made from the video (16:9, as the clips are). */
    static final int GIF_WIDTH = 320;
    static final int GIF_HEIGHT = 180;

    // Views, bound by PreviewFragment$$ViewInjector.
    VideoView customTextureView;
    TextView textviewDone;
    LinearLayout layoutShareQq;
    LinearLayout layoutShareWechat;
    PercentRelativeLayout layoutVideo;
    ImageView imageviewPlay;
    ImageView imageviewPlace;
    NewYearView viewNewYearBg;
    LinearLayout layoutShareWeibo;
    TextView textviewRecordText;
    LinearLayout layoutShareMeipai;
    LinearLayout layoutShareMoment;
    LinearLayout layoutShareQzone;
    LinearLayout layoutShareCopy;
    LinearLayout layoutShareMessage;
    LinearLayout layoutShareMessenger;
    LinearLayout layoutShareFacebook;
    LinearLayout layoutShareTwitter;
    LinearLayout layoutShareLine;
    LinearLayout layoutShareInstagram;
    LinearLayout layoutShareWhatsapp;
    MeasureGridView gvAdversite;
    HListView listviewMusic;
    TextView textviewShareTitle;
    RelativeLayout layoutTitle1;
    ShareScrollView scrollViewShare;
    LinearLayout layoutMusic;
    LinearLayout layoutShareSave;
    LinearLayout layoutShareGif;
    ImageView imageviewSave;
    TextView textviewSave;
    RelativeLayout relativelayoutTop;
    /** The dim layer behind an open panel (showOrHideBackFragment); a tap on it closes the panel. */
    View backLayer;

    /**
     * Kept across onCreateView calls, so a recreated view reuses the hierarchy inflated the first
     * time instead of inflating again.
     */
    private View rootView;
    /**
     * Filled by readArguments from the bundle newInstance built; the player, the save, the GIF and
     * every file share all read this one path.
     */
    String videoPath;
    /**
     * May be replaced by withCover with a frame extracted from the video when the given cover is
     * missing.
     */
    String coverPath;
    String word;
    int mode;
    int videoType;
    String recordAudioPath;
    /** What PreviewBackEvent reports: the mode the video was made in. */
    int previewId;
    /**
     * Set on the first onResume and moved forward by each pause, so now minus startTime counts
     * only visible time.
     */
    long startTime;
    private long pauseTime;
    /** Tags per platform ("wechat", "qq", ...) that a share puts in front of its text as #tag#. */
    private Map<String, List<String>> topicTags;
    /**
     * Ads read from the local database in readArguments; it is never null afterwards, so the grid
     * adapter can take it directly.
     */
    private List<AdPojo> adList;

    /** The GIF share page shown over the preview (shakeMakeMark). */
    Fragment overlayFragment;
    /** The sheet with the other share targets (textviewDone). */
    ShareFragment sharePanel;
    /**
     * A music sheet over the preview; this screen keeps its music row inline (layoutMusic), so the
     * field stays empty and the back handler passes over it.
     */
    ShareFragment musicPanel;
    /** The spinner while uploading (UploadFragment) or making the GIF (UploadNoProgressFragment). */
    Fragment progressFragment;
    /**
     * Built on first use and shown again on later Meipai failures.
     */
    private AlertDialog meipaiDialog;

    /**
     * Created with the fragment, so it is bound to that thread's looper; onDestroyView clears
     * every task posted through it.
     */
    final Handler handler = new Handler();
    /** Shown upload percent, advanced by progressRunnable until the real progress takes over. */
    int progress;
    /**
     * Posted by upload and removed by hideProgress, onShare and onDestroyView, so it never
     * outlives the spinner or the views.
     */
    final Runnable progressRunnable = new PreviewFragment$5(this);
    /** Key of the uploaded cover. */
    String mediaKey;
    /** Key of the uploaded video. */
    String uploadedMediaKey;
    /**
     * Link pages built after an upload; requestShare reuses them once both are non-empty, so one
     * screen uploads at most once after a success.
     */
    String shareUrl;
    String weiboShareUrl;
    /**
     * True from the start of upload until a cancel; while it holds, requestShare drops every share
     * request.
     */
    boolean uploading;
    /**
     * Set on cancel alongside clearing uploading, and cleared again when a new upload starts.
     */
    boolean uploadFailed;
    /**
     * After a successful save, another save tap only repeats the success toast instead of copying
     * the file again.
     */
    private boolean saved;
    /**
     * Gates every start of playback, so a prepare callback that arrives while the screen is paused
     * does not start the video.
     */
    private boolean resumed;
    /**
     * One instance, so the same object registered in onCreateView can be removed in onDestroyView.
     */
    private final OnBackPressedListener backPressedListener = new PreviewFragment$1(this);

    /**
     * videoPath is the finished video, cover its cover image, word the sentence shown under it,
     * mode 0 for a typed line and 1 for a greeting by name.
     */
    public static PreviewFragment newInstance(String videoPath, String cover, String word, int mode, int videoType, String recordAudioPath) {
        PreviewFragment fragment = new PreviewFragment();
        // The values travel in the arguments so they survive fragment recreation; readArguments
        // reads them back under the same keys.
        Bundle bundle = new Bundle();
        bundle.putString("video_path", videoPath);
        bundle.putString("cover", cover);
        bundle.putString("word", word);
        bundle.putInt("mode", mode);
        bundle.putInt("video_type", videoType);
        bundle.putString("record_audio_path", recordAudioPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Whether this is the Google Play build, which lays out the foreign share targets first. */
    public static boolean isGooglePlay() {
        // CHANNEL is a compile-time constant, so the answer is fixed per build; with the value
        // above it is false.
        return "googleplay".equals(CHANNEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across recreation and detached from its old parent before reuse.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        } else {
            // A view still attached to its previous container cannot be added to a new one, so it
            // is detached before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binds the view fields; everything below uses them, so this must come before setupViews
        // and setupVideo.
        ButterKnife.inject(this, rootView);
        backLayer = rootView.findViewById(R.id.view_preview_back_layer);
        // Order matters: setupViews reads word and adList, which readArguments fills.
        readArguments();
        setupViews();
        setupVideo();
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        // Subscribes the three onEventMainThread methods; the matching unregister is in
        // onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void readArguments() {
        // Assumes the fragment came from newInstance; a fragment without arguments would get a
        // null bundle here.
        Bundle bundle = getArguments();
        videoPath = bundle.getString("video_path");
        coverPath = bundle.getString("cover");
        word = bundle.getString("word");
        mode = bundle.getInt("mode");
        videoType = bundle.getInt("video_type");
        recordAudioPath = bundle.getString("record_audio_path");
        // PreviewBackEvent and recordShare report this value, which is simply the mode.
        previewId = mode;
        String topicsJson = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.TOPIC_LIST, "");
        // An empty preference, the default, leaves topicTags null, and topics then returns "" for
        // every platform.
        if (!TextUtils.isEmpty(topicsJson)) {
            // The anonymous PreviewFragment$2 subclass carries the generic map type that Gson
            // needs to build Map<String, List<String>>.
            topicTags = new Gson().fromJson(topicsJson, new PreviewFragment$2(this).getType());
        }
        try {
            // Reads the ads with type 4, ordered by weight; a DbException is only printed and
            // leaves adList null.
            adList = DbHelper.a().c().findAll(Selector.from(AdPojo.class).where("type", "=", 4).orderBy("weight"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Covers both a failed query and a null result, so the adapter always gets a list,
        // possibly empty.
        if (adList == null) {
            adList = new ArrayList<>();
        }
    }

    private void setupViews() {
        // ASCII commas become full-width ones, e.g. "Hi,Tom" shows as "Hi，Tom"; a null or empty
        // word shows nothing.
        textviewRecordText.setText(TextUtils.isEmpty(word) ? "" : word.replace(",", "，"));
        textviewShareTitle.setText(R.string.share_to);
        // The greeting keeps the music it was made with, so the music row stays hidden.
        layoutMusic.setVisibility(View.GONE);
        // When no cover exists this may finish later, after a frame is extracted; showCover checks
        // the activity and the file itself.
        withCover(this::showCover);
        // The cover stays over the video until playback has drawn its own frames and
        // runDeferredTask hides it.
        imageviewPlace.setVisibility(View.VISIBLE);
        layoutVideo.setOnClickListener(PreviewFragment$$Lambda$3.create(this));
        layoutShareWeibo.setOnClickListener(PreviewFragment$$Lambda$4.create(this));
        layoutShareQq.setOnClickListener(PreviewFragment$$Lambda$5.create(this));
        layoutShareWechat.setOnClickListener(PreviewFragment$$Lambda$6.create(this));
        layoutShareSave.setOnClickListener(PreviewFragment$$Lambda$7.create(this));
        layoutShareGif.setOnClickListener(PreviewFragment$$Lambda$8.create(this));
        textviewDone.setOnClickListener(PreviewFragment$$Lambda$9.create(this));
        layoutShareFacebook.setOnClickListener(PreviewFragment$$Lambda$10.create());
        layoutShareMessenger.setOnClickListener(PreviewFragment$$Lambda$11.create());
        layoutShareLine.setOnClickListener(PreviewFragment$$Lambda$12.create());
        layoutShareMeipai.setOnClickListener(PreviewFragment$$Lambda$13.create());
        layoutShareMoment.setOnClickListener(PreviewFragment$$Lambda$14.create());
        layoutShareQzone.setOnClickListener(PreviewFragment$$Lambda$15.create());
        layoutShareMessage.setOnClickListener(PreviewFragment$$Lambda$16.create());
        layoutShareInstagram.setOnClickListener(PreviewFragment$$Lambda$17.create());
        layoutShareTwitter.setOnClickListener(PreviewFragment$$Lambda$18.create());
        layoutShareWhatsapp.setOnClickListener(PreviewFragment$$Lambda$19.create());
        layoutShareCopy.setOnClickListener(PreviewFragment$$Lambda$20.create());
        gvAdversite.setAdapter(new AdversiteGridviewAdapter<>(getActivity(), adList, false));
        gvAdversite.setOnItemClickListener(PreviewFragment$$Lambda$21.create(this));
        // A tap on the dim layer goes through the same back handler, so it closes panels in the
        // same order the back key does.
        backLayer.setOnClickListener(v -> closeTopPanel());
        // No panel is open yet, so the layer starts hidden.
        showOrHideBackFragment(false);
    }

    /**
     * Runs next once there is a cover. A video whose cover LoadingFragment could not make gets its
     * first frame as the cover; next runs after a failure too, and finds no file.
     */
    private void withCover(final Runnable next) {
        // With a cover already on disk, next runs at once on the calling thread.
        if (hasCover()) {
            next.run();
            return;
        }
        // Time 0 asks for the first frame; on failure next still runs, so callers always continue
        // and must check the cover again.
        FFmpegUtils.extractFrame(videoPath, 0, new com.lorrarex.zeus.interfaces.Callback<String>() {
            @Override
            public void onSuccess(String path) {
                coverPath = path;
                next.run();
            }

            @Override
            public void onError(String path) {
                next.run();
            }
        });
    }

    private boolean hasCover() {
        // Needs both a non-empty path and an existing regular file; a missing file or a directory
        // counts as no cover.
        return !TextUtils.isEmpty(coverPath) && new File(coverPath).isFile();
    }

    final void showCover() {
        if (getActivity() != null && hasCover()) {
            // Decodes the cover at full size into the placeholder image.
            imageviewPlace.setImageBitmap(BitmapFactory.decodeFile(coverPath));
        }
    }

    private void setupVideo() {
        customTextureView.setOnCompletionListener(PreviewFragment$$Lambda$1.create(this));
        customTextureView.setOnErrorListener(PreviewFragment$$Lambda$2.create(this));
        // Runs once setVideoPath has prepared the file; playback starts only if the screen is
        // still resumed, otherwise onResume starts it later.
        customTextureView.setOnPreparedListener(player -> {
            if (getActivity() != null && resumed) {
                customTextureView.start();
                imageviewPlay.setVisibility(View.INVISIBLE);
                // The cover stays a moment so the first frame is drawn before it goes.
                handler.postDelayed(PreviewFragment$$Lambda$22.create(this), 500);
            }
        });
        // Set after the listeners so the prepare, completion and error callbacks are all in place
        // when preparing begins.
        customTextureView.setVideoPath(videoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before startPlayback below, which returns early while this is false.
        resumed = true;
        viewNewYearBg.resume();
        // Time spent paused is left out of the stay time: the start moves by the pause's length.
        startTime = startTime == 0 ? System.currentTimeMillis() : startTime + System.currentTimeMillis() - pauseTime;
        // An open share sheet or GIF page keeps the video paused when the screen comes back.
        if (!isPanelOpen()) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Read by onResume to shift startTime past the pause.
        pauseTime = System.currentTimeMillis();
        viewNewYearBg.pause();
        // Pausing also brings back the play button, so the screen resumes showing it.
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the delayed cover hide and the progress runnable, so neither runs after the views
        // are reset.
        handler.removeCallbacksAndMessages(null);
        customTextureView.stopPlayback();
        ((BaseActivity) getActivity()).removeOnBackPressedListener(backPressedListener);
        EventBus.getDefault().unregister(this);
        // Resets the bound views, so it comes last; every line above still uses them.
        ButterKnife.reset(this);
    }

    // Playback.

    final void startPlayback() {
        // Guards against starting while detached or paused, e.g. a StartVideoEvent arriving in the
        // background.
        if (getActivity() == null || !resumed) {
            return;
        }
        imageviewPlay.setVisibility(View.INVISIBLE);
        customTextureView.start();
        // Before the player is prepared isPlaying is false; the prepare listener then starts
        // playback and schedules the cover hide itself.
        if (customTextureView.isPlaying()) {
            handler.postDelayed(PreviewFragment$$Lambda$22.create(this), 500);
        }
    }

    final void pausePlayback() {
        // canPause avoids pausing a player that is not in a state that allows it; the play button
        // is shown either way.
        if (customTextureView.canPause()) {
            customTextureView.pause();
        }
        imageviewPlay.setVisibility(View.VISIBLE);
    }

    /** Hides the cover once the video shows its own frames. */
    final void runDeferredTask() {
        // If playback stopped during the 500 ms delay, the cover stays visible.
        if (getActivity() != null && customTextureView.isPlaying()) {
            imageviewPlace.setVisibility(View.GONE);
        }
    }

    /** At the end the play button and the cover come back; a tap plays it again. */
    final void onVideoCompleted(MediaPlayer player) {
        if (getActivity() != null) {
            imageviewPlay.setVisibility(View.VISIBLE);
            imageviewPlace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player could not play the file: the cover and the play button stay. The error counts as
     * handled, so VideoView shows no dialog of its own.
     */
    final boolean onPlayerError(MediaPlayer player, int what, int extra) {
        if (getActivity() != null) {
            imageviewPlay.setVisibility(View.VISIBLE);
            imageviewPlace.setVisibility(View.VISIBLE);
        }
        // Returning true marks the error as handled for VideoView.
        return true;
    }

    /**
     * Static bridge through which the completion listener reaches the instance method.
     */
    static void access$8400(PreviewFragment fragment, MediaPlayer player) {
        fragment.onVideoCompleted(player);
    }

    /**
     * Lets other screens, such as the panels above, pause or resume this video through the bus.
     */
    public void onEventMainThread(StartVideoEvent event) {
        if (event.isStart()) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    // Clicks. The share targets of the static handlers post a ShareEvent, which comes back to
    // onEventMainThread(ShareEvent) like the ones from the share sheet.

    /** Tap on the video: pause or play. */
    final void onViewClick1(View view) {
        if (customTextureView.isPlaying()) {
            pausePlayback();
        } else {
            // The cover is hidden before starting so it does not sit over the resumed frames.
            imageviewPlace.setVisibility(View.GONE);
            startPlayback();
        }
    }

    final void onViewClick2(View view) {
        // The bounce plays first; its finish callback starts the matching share, so the action
        // never runs before the animation ends.
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$35.create(this));
    }

    final void onViewClick3(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$36.create(this));
    }

    final void onViewClick4(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$37.create(this));
    }

    final void onViewClick5(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$38.create(this));
    }

    final void onViewClick6(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$39.create(this));
    }

    final void onViewClick7(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$40.create(this));
    }

    /**
     * Finish callbacks of the bounces: each maps its row to one ShareType or opens the share
     * sheet.
     */
    final void onAnimFinished1() {
        requestShare(ShareType.WEIBO);
    }

    final void onAnimFinished2() {
        requestShare(ShareType.QQ);
    }

    final void onAnimFinished3() {
        requestShare(ShareType.WECHAT);
    }

    final void onAnimFinished4() {
        requestShare(ShareType.SAVE_GALLERY);
    }

    final void onAnimFinished5() {
        requestShare(ShareType.GIF);
    }

    final void onAnimFinished6() {
        showSharePanel();
    }

    /**
     * Static handlers hold no fragment; their finish callbacks reach it only through the
     * ShareEvents they post.
     */
    static void onStaticViewClick1(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$24.create());
    }

    static void onStaticViewClick2(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$25.create());
    }

    static void onStaticViewClick3(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$26.create());
    }

    static void onStaticViewClick4(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$27.create());
    }

    static void onStaticViewClick5(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$28.create());
    }

    static void onStaticViewClick6(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$29.create());
    }

    static void onStaticViewClick7(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$30.create());
    }

    static void onStaticViewClick8(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$31.create());
    }

    static void onStaticViewClick9(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$32.create());
    }

    static void onStaticViewClick10(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$33.create());
    }

    static void onStaticViewClick11(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$34.create());
    }

    /**
     * Every registered subscriber receives this event, including this fragment's
     * onEventMainThread(ShareEvent), which calls requestShare.
     */
    static void onStaticAnimFinished1() {
        EventBus.getDefault().post(new ShareEvent(ShareType.FACEBOOK));
    }

    static void onStaticAnimFinished2() {
        EventBus.getDefault().post(new ShareEvent(ShareType.MESSENGER));
    }

    static void onStaticAnimFinished3() {
        EventBus.getDefault().post(new ShareEvent(ShareType.LINE));
    }

    static void onStaticAnimFinished4() {
        EventBus.getDefault().post(new ShareEvent(ShareType.MEIPAI));
    }

    static void onStaticAnimFinished5() {
        EventBus.getDefault().post(new ShareEvent(ShareType.MOMENT));
    }

    static void onStaticAnimFinished6() {
        EventBus.getDefault().post(new ShareEvent(ShareType.QZONE));
    }

    static void onStaticAnimFinished7() {
        EventBus.getDefault().post(new ShareEvent(ShareType.SMS));
    }

    static void onStaticAnimFinished8() {
        EventBus.getDefault().post(new ShareEvent(ShareType.INSTAGRAM));
    }

    static void onStaticAnimFinished9() {
        EventBus.getDefault().post(new ShareEvent(ShareType.TWITTER));
    }

    static void onStaticAnimFinished10() {
        EventBus.getDefault().post(new ShareEvent(ShareType.WHATSAPP));
    }

    static void onStaticAnimFinished11() {
        EventBus.getDefault().post(new ShareEvent(ShareType.COPYLINK));
    }

    /** An ad in the grid: it bounces, then opens (access$8600). */
    final void onItemClicked(AdapterView adapterView, View view, int position, long id) {
        // The adapter view and position are captured so the ad is looked up only after the bounce
        // ends.
        ReboundAnimUtils.playBounceAnimation(view, PreviewFragment$$Lambda$23.create(this, adapterView, position));
    }

    static void access$8600(PreviewFragment fragment, AdapterView adapterView, int position) {
        fragment.openAd(adapterView, position);
    }

    /** Opens the ad's page and, when online, reports the click (PreviewFragment$3 ignores the answer). */
    private void openAd(AdapterView adapterView, int position) {
        AdPojo adPojo = (AdPojo) adapterView.getItemAtPosition(position);
        // An ad without a URL, or one clicked after the fragment detached, does nothing.
        if (getActivity() == null || adPojo == null || TextUtils.isEmpty(adPojo.getUrl())) {
            return;
        }
        BrowseUtils.openUrl(getActivity(), adPojo.getUrl());
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // Without a connection the page still opens, but the click is not reported.
            DataClient.adApi.recordAdStat(0, AdEvent.AD_CLICK.getValue(), String.valueOf(adPojo.getAdId()), new PreviewFragment$3(this));
        }
    }

    // Panels.

    private boolean isPanelOpen() {
        // Only the GIF page and the share sheet count; the progress spinner does not keep playback
        // paused on resume.
        return (overlayFragment != null && overlayFragment.isAdded()) || (sharePanel != null && sharePanel.isAdded());
    }

    /** Opens the sheet with the other share targets; it pauses the video while it is up. */
    private void showSharePanel() {
        if (getActivity() == null) {
            return;
        }
        // The sheet is created once and reused on later opens.
        if (sharePanel == null) {
            sharePanel = new ShareFragment();
        }
        // A second tap while the sheet is already up neither adds it twice nor toggles the dim
        // layer.
        if (!sharePanel.isAdded()) {
            showOrHideBackFragment(true);
            // Panels, spinners and the GIF page all share the layout_advertise container;
            // commitAllowingStateLoss lets this run even after state is saved.
            getFragmentManager().beginTransaction().add(R.id.layout_advertise, sharePanel).commitAllowingStateLoss();
        }
    }

    /** A tap on the dim layer closes what is open, as the back key would. */
    private void closeTopPanel() {
        // Delegates to the back handler so dim-layer taps and the back key close panels the same
        // way.
        backPressedListener.onBackPressed();
    }

    /** Shows or hides the dim layer behind an open panel. */
    final void showOrHideBackFragment(boolean show) {
        // backLayer is looked up in onCreateView; the null check covers calls made before that.
        if (backLayer != null) {
            backLayer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // Sharing.

    public void onEventMainThread(ShareEvent event) {
        requestShare(event.getShareType());
    }

    /**
     * Saving and the GIF work on the local file. Targets that take a file (Facebook, Messenger,
     * Twitter, WhatsApp, Instagram, Meipai, QZone) get the video as it is; the others share a link,
     * for which the cover and the video are uploaded once, and the pages built from their keys are
     * reused for later shares.
     */
    final void requestShare(ShareType type) {
        // While an upload runs, every share request, including save and GIF, is ignored.
        if (getActivity() == null || uploading) {
            return;
        }
        // The sheet is closed before any target runs, so the action happens with the preview in
        // view.
        if (sharePanel != null && sharePanel.isAdded()) {
            showOrHideBackFragment(false);
            sharePanel.hide(false, true);
        }
        // Logs an analytics event with the target's enum name.
        MobclickAgent.onEvent(getActivity(), "share_click", type.name());
        switch (type) {
            case SAVE_GALLERY:
                saveVideo();
                return;
            case GIF:
                makeGif();
                return;
            case FACEBOOK:
            case MESSENGER:
            case TWITTER:
            case WHATSAPP:
            case INSTAGRAM:
            case MEIPAI:
            case QZONE:
                onShare(type, videoPath);
                return;
            default:
                break;
        }
        // Only link targets reach this check; saving, the GIF and file targets work without a
        // connection.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            return;
        }
        // Example: a first WeChat share uploads and fills both URLs; a later QQ share on the same
        // screen skips straight to onShare.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(weiboShareUrl)) {
            onShare(type, videoPath);
            return;
        }
        upload(type);
    }

    /**
     * Uploads the cover (PreviewFragment$9 keeps its key and goes on with the video, $9$1 builds
     * the links and shares). The bar climbs by itself to 80 % while the cover goes up; the video's
     * own upload progress takes over past that.
     */
    private void upload(ShareType type) {
        // The flags are set before any asynchronous work so a fast second tap is already refused.
        uploading = true;
        uploadFailed = false;
        progress = 0;
        // Playback pauses for the upload, and the play button returns.
        pausePlayback();
        showProgress(UploadFragment.newInstance());
        handler.post(progressRunnable);
        // withCover makes sure a cover exists first; the upload callback gets the video path and
        // the type so it can continue with that share.
        withCover(() -> DataClient.uploadMedia(coverPath, new PreviewFragment$9(this, videoPath, type), null));
    }

    private void showProgress(Fragment fragment) {
        // Only one spinner at a time: a previous one is removed before the new one is stored.
        hideProgress();
        progressFragment = fragment;
        // Starts the new spinner's shown percent from zero.
        EventBus.getDefault().post(new PercentEvent(0));
        getFragmentManager().beginTransaction().add(R.id.layout_advertise, progressFragment).commitAllowingStateLoss();
    }

    /** Stops the climbing bar and takes the spinner away. */
    final void hideProgress() {
        handler.removeCallbacks(progressRunnable);
        // isAdded avoids removing a spinner that was never added or is already gone, and the
        // activity check avoids using a detached fragment manager.
        if (getActivity() != null && progressFragment != null && progressFragment.isAdded()) {
            getFragmentManager().beginTransaction().remove(progressFragment).commitAllowingStateLoss();
        }
    }

    /** Cancel on the spinner: the upload or the GIF still running is dropped. */
    public void onEventMainThread(StopUpLoadEvent event) {
        // When uploading, cancel only changes the flags here; otherwise the running job is the GIF
        // conversion, and FFmpeg is stopped instead.
        if (uploading) {
            uploading = false;
            uploadFailed = true;
        } else {
            FFmpegUtils.stop();
        }
        hideProgress();
    }

    /**
     * Hands the video to the target. Link shares carry shareUrl (with the target's "s" mark) or,
     * for Weibo, weiboShareUrl; the text starts with the platform's topic tags.
     */
    final void onShare(ShareType type, String filePath) {
        if (getActivity() == null) {
            return;
        }
        // An upload that just finished leaves the climbing bar running; it has nothing to show.
        handler.removeCallbacks(progressRunnable);
        String title = getString(R.string.share_app_name);
        // Both underscores and commas become full-width commas, e.g. "Happy_New,Year" becomes
        // "Happy，New，Year".
        String text = getString(R.string.share_video_text, TextUtils.isEmpty(word) ? "" : word.replace("_", "，").replace(",", "，"));
        ShareListener listener = new ShareListener();
        switch (type) {
            case WECHAT:
                // The "&s=" suffix assumes shareUrl already carries a query string; each target
                // appends its own mark, e.g. WC for WeChat.
                ShareUtils.shareToWechat(getActivity(), topics("wechat") + title, text, shareUrl + "&s=WC", coverPath, listener);
                break;
            case MOMENT:
                // The Moments share uses the greeting text as title as well as description.
                ShareUtils.shareToMoments(getActivity(), topics("friends") + text, text, shareUrl + "&s=Frd", coverPath, listener);
                break;
            case QQ:
                // ShareUtils.shareToQq takes the link first, then title, text and picture.
                ShareUtils.shareToQq(getActivity(), shareUrl + "&s=QQ", topics("qq") + title, text, coverPath, listener);
                break;
            case WEIBO:
                // The leading space keeps the link apart from the text the platform puts before
                // it.
                ShareUtils.shareToWeibo(getActivity(), topics("weibo") + text, " " + weiboShareUrl, coverPath, listener);
                break;
            case SMS:
                ShareUtils.shareSmsText(getActivity(), topics("sms") + text, " " + shareUrl + "&s=SMS", title, listener);
                break;
            case LINE:
                // Line and copy-link get the bare shareUrl, with no target mark.
                ShareUtils.shareToLine(getActivity(), topics("line") + text + " " + shareUrl, listener);
                break;
            case COPYLINK:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", topics("copylink") + text + " " + shareUrl));
                ToastUtil.showToast(R.string.copy_success);
                break;
            case FACEBOOK:
                ShareUtils.shareToFacebook(getActivity(), topics("facebook") + title, text, shareUrl, filePath, coverPath, listener);
                break;
            case MESSENGER:
                ShareUtils.shareToMessenger(getActivity(), text, filePath, listener);
                break;
            case TWITTER:
                ShareUtils.shareVideoToTwitter(getActivity(), filePath, listener);
                break;
            case WHATSAPP:
                ShareUtils.shareVideoToWhatsapp(getActivity(), filePath, listener);
                break;
            case INSTAGRAM:
                ShareUtils.shareToInstagram(getActivity(), filePath, listener);
                break;
            case MEIPAI:
                // shareToMeipai returns false when it cannot hand over the file, which opens the
                // download offer.
                if (!ShareUtils.shareToMeipai(getActivity(), filePath, listener)) {
                    showMeipaiDialog();
                }
                break;
            case QZONE:
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 4);
                bundle.putString("videoPath", filePath);
                // The QZone publish goes through the Tencent SDK with a bundle naming the local
                // video, and reports back to PreviewFragment$8.
                Tencent.createInstance(QQ_APP_ID, getActivity()).publishToQzone(getActivity(), bundle, new PreviewFragment$8(this));
                break;
            // Types with no case here, such as save or GIF, return before recordShare.
            default:
                return;
        }
        // Counted as soon as the share is handed off, whether or not the platform later reports
        // success.
        recordShare(type);
    }

    /** Tells the server which video went where; only shares of an uploaded video are counted. */
    private void recordShare(ShareType type) {
        // Only shares of an uploaded video have a key to report; file shares before any upload are
        // not recorded.
        if (TextUtils.isEmpty(uploadedMediaKey) || !NetworkUtils.isNetworkConnected(getActivity())) {
            return;
        }
        // The server's answer is ignored both on success and failure.
        DataClient.api.recordShare(previewId, uploadedMediaKey, mediaKey, type.name(), word, "", new Callback<TagLipsVideoList>() {
            @Override
            public void success(TagLipsVideoList result, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /** "#a##b#" from the tags stored for the platform; "" without any. */
    private String topics(String platform) {
        // Either no stored tags at all or no entry for this platform, e.g. "line" missing, gives
        // "".
        if (topicTags == null || topicTags.get(platform) == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String tag : topicTags.get(platform)) {
            builder.append('#').append(tag).append('#');
        }
        return builder.toString();
    }

    /** Meipai is not installed (or too old): offer its download page (PreviewFragment$6 / $7). */
    private void showMeipaiDialog() {
        MobclickAgent.onEvent(getActivity(), "share_meipai_show_dialog");
        // Built once with the activity at hand and reused for later Meipai failures.
        if (meipaiDialog == null) {
            meipaiDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.meipai_download_hint)
                    .setPositiveButton(R.string.sure, new PreviewFragment$6(this))
                    .setNegativeButton(R.string.cancel, new PreviewFragment$7(this))
                    .create();
        }
        meipaiDialog.show();
    }

    /**
     * Copies the video into the gallery under a new name and has the media scanner index it; the
     * save button then shows it is saved.
     */
    private void saveVideo() {
        // A second tap after a save only repeats the toast and makes no second copy.
        if (saved) {
            ToastUtil.showToast(R.string.save_success);
            return;
        }
        // The copy is named by the current time in milliseconds, so repeated saves would not
        // overwrite each other.
        String newPath = DirManager.getGalleryDir() + System.currentTimeMillis() + ".mp4";
        // Both the copy result and the file on disk must check out before the save counts.
        if (FileUtils.copyFilePath(videoPath, newPath) && new File(newPath).isFile()) {
            // The scan broadcast makes the new file appear in the gallery.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
            saved = true;
            imageviewSave.setImageResource(R.drawable.share_icon_saved);
            textviewSave.setText(R.string.save_success);
            // Disabling the row keeps the saved state from being tapped again.
            layoutShareSave.setEnabled(false);
            ToastUtil.showToast(R.string.save_success);
            MobclickAgent.onEvent(getActivity(), "save_video_success");
        } else {
            ToastUtil.showToast(R.string.save_failed);
        }
    }

    /**
     * Turns the video into a GIF under the GIF folder; PreviewFragment$4 takes the spinner away and
     * opens it (shakeMakeMark).
     */
    private void makeGif() {
        String gifPath = DirManager.getGuichuTempDir() + System.currentTimeMillis() + ".gif";
        // The spinner appears before conversion starts, so its cancel can stop FFmpeg through
        // StopUpLoadEvent.
        showProgress(UploadNoProgressFragment.newInstance());
        pausePlayback();
        FFmpegUtils.videoToGif(videoPath, gifPath, new PreviewFragment$4(this, gifPath));
    }

    /** Shows the GIF made from the video in the GIF share page over the preview. */
    final void shakeMakeMark(String gifPath) {
        // A cancelled or failed conversion leaves no file, and nothing opens.
        if (getActivity() == null || !new File(gifPath).isFile()) {
            return;
        }
        ShareGifFragment gifFragment = ShareGifFragment.newInstance();
        gifFragment.setNormalGif(gifPath, GIF_WIDTH, GIF_HEIGHT);
        overlayFragment = gifFragment;
        showOrHideBackFragment(true);
        // replace removes whatever fragments the shared container holds, including the spinner and
        // the share sheet, before the GIF page is added.
        getFragmentManager().beginTransaction().replace(R.id.layout_advertise, gifFragment).commitAllowingStateLoss();
    }

    /**
     * Receives the platform's result for the shares that take a listener; success and failure each
     * log an analytics event with the platform name and show a toast, while a cancel stays silent.
     */
    private class ShareListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            MobclickAgent.onEvent(getActivity(), "share_success", platform.getName());
            ToastUtil.showToast(R.string.share_success);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            MobclickAgent.onEvent(getActivity(), "share_failed", platform.getName());
            ToastUtil.showToast(R.string.share_failed);
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }
}
