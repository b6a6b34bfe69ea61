/*
 * Shows the result of a lip-sync recording: it loops the chosen clip in a VideoView while two
 * MediaPlayers play the recorded voice and an optional background track, and it lets the user swap
 * the clip or track, save to the gallery, or share. Saving and sharing first mix the voice and
 * track through FFmpegUtils. The merged file is then either handed straight to a platform, or
 * uploaded through DataClient to get share links. Track and clip downloads go through EventBus
 * events and one DownloadUtils listener, whose callbacks find their list rows through two
 * URL-to-position maps. Shared flags (resumed, playing, merging, pendingResume, musicPending) and
 * pendingPojo decide which clicks and playback calls may go ahead.
 */
package com.lorrarex.zeus.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.adapter.AdversiteGridviewAdapter;
import com.lorrarex.zeus.adapter.AudioMusicAdapter;
import com.lorrarex.zeus.adapter.LipsVideoAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.RequestCallback;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.LipsMusic;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.api.model.UploadResult;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.event.DownloadEvent;
import com.lorrarex.zeus.event.DownloadVideoEvent;
import com.lorrarex.zeus.event.FinishActorEvent;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.event.PreviewBackEvent;
import com.lorrarex.zeus.event.ShareEvent;
import com.lorrarex.zeus.event.StartVideoEvent;
import com.lorrarex.zeus.event.StopUpLoadEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.share.ShareUtils;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.DownloadUtils;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.ViewUtils;
import com.lorrarex.zeus.widget.MeasureGridView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Views are bound by ButterKnife in onCreateView and unbound in onDestroyView, so the view fields
 * below are only usable between those two calls.
 */
public class PreviewLipsFragment extends Fragment {
    @InjectView(R.id.video_view) VideoView videoView;
    @InjectView(R.id.play_cover) ImageView playingCover;
    @InjectView(R.id.music_list_lips) HListView musicListView;
    @InjectView(R.id.lips_video_list) HListView videoListView;
    @InjectView(R.id.weibo_hint) LinearLayout weiboLayout;
    @InjectView(R.id.type_reselect_hint) TextView reselectHint;
    @InjectView(R.id.share_qzone) LinearLayout qzoneLayout;
    @InjectView(R.id.share_sms) LinearLayout smsLayout;
    @InjectView(R.id.upload_dialog) PercentRelativeLayout percentLayout;
    @InjectView(R.id.preview_cover) ImageView cover;
    @InjectView(R.id.new_year_view) NewYearView newYearView;
    @InjectView(R.id.share_qq) LinearLayout qqLayout;
    @InjectView(R.id.share_wechat) LinearLayout wechatLayout;
    @InjectView(R.id.share_moments) LinearLayout momentLayout;
    @InjectView(R.id.share_messenger) LinearLayout messengerLayout;
    @InjectView(R.id.share_line) LinearLayout lineLayout;
    @InjectView(R.id.share_twitter) LinearLayout twitterLayout;
    @InjectView(R.id.share_facebook) LinearLayout facebookLayout;
    @InjectView(R.id.share_instagram) LinearLayout instagramLayout;
    @InjectView(R.id.share_whatsapp) LinearLayout whatsappLayout;
    @InjectView(R.id.share_meipai) LinearLayout meipaiLayout;
    @InjectView(R.id.copy_link) LinearLayout copyLinkLayout;
    @InjectView(R.id.share_ad_gridview) MeasureGridView adGrid;
    @InjectView(R.id.lips_result_title_text) TextView titleText;
    @InjectView(R.id.lips_time_text) TextView timeText;
    @InjectView(R.id.share_save_button) LinearLayout saveButtonLayout;
    @InjectView(R.id.share_back_button) TextView shareBackButton;
    @InjectView(R.id.share_back) TextView backText;
    @InjectView(R.id.lips_share_skin_top) RelativeLayout topLayout;
    @InjectView(R.id.lips_skin_back_bg) RelativeLayout skinBackgroundLayout;
    @InjectView(R.id.lips_skin_bottom) LinearLayout skinBottomLayout;
    @InjectView(R.id.lips_save_icon) ImageView saveIcon;
    @InjectView(R.id.lips_top_icon) ImageView topIcon;
    @InjectView(R.id.lips_save_text) TextView saveText;
    @InjectView(R.id.lips_bgm_text) TextView bgmText;
    @InjectView(R.id.lips_reselect_text) TextView reselectText;
    @InjectView(R.id.lips_share_text) TextView shareText;

    /**
     * Packs the selected clip, the full clip list, the spoken word, the recorded audio path and
     * the video type into the arguments bundle, under the keys that readArguments reads back. Both
     * LipsVideoPojo values travel as Serializable, so readArguments gets them back by casting.
     */
    public static PreviewLipsFragment newInstance(LipsVideoPojo lipsList, String word, String audioPath,
                                                  ArrayList<LipsVideoPojo> lipsVideoPojoList, int videoType) {
        PreviewLipsFragment fragment = new PreviewLipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        bundle.putString("record_audio_path", audioPath);
        bundle.putSerializable("lips_video_list", lipsVideoPojoList);
        bundle.putSerializable("lips_video_object", lipsList);
        bundle.putInt("video_type", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept across view recreation, so onCreateView inflates only once and afterwards just detaches
     * this view from its previous parent.
     */
    private View rootView;
    String word;
    String recordAudioPath;
    String shareUrl;
    /**
     * Compared with lastMusicId and lastKey in shareWithMerge. When it is non-empty and both match
     * the current selection, the merge step is skipped and this file is shared again.
     */
    String mergedVideoPath;
    ArrayList<LipsVideoPojo> videoList;
    List<LipsMusic> musicList;

    MediaPlayer bgmPlayer;
    MediaPlayer recordPlayer;
    private String currentBgmPath;
    private AlertDialog shareDialog;
    private DbUtils dbUtils;
    private List<AdPojo> adList;
    private Map<String, List<String>> topicTags;
    AudioMusicAdapter musicAdapter;
    LipsVideoAdapter videoAdapter;
    // 标志Fragment是否被resume
    private boolean resumed;
    /**
     * Start of the stay timer in milliseconds. onResume shifts it forward by the paused span, so
     * finishWithStayTime reports only the time the screen was visible.
     */
    long stayStartTime;
    private long stayPauseTime;
    private int meipaiLimit;
    private int videoType;
    /**
     * Bound to the looper of the thread that constructs the fragment. All delayed work is posted
     * here: cover hiding, FFmpeg-busy retries and the progress ticker.
     */
    Handler handler = new Handler();
    private static final String tsToMp4Path = DirManager.getLipsVideoDir() + "tsToMp4.mp4";
    UploadFragment uploadFragment;
    String shareBaseUrl;
    String weiboUrl;
    /**
     * Set when a merge fails or the user stops the upload. Upload callbacks still in flight check
     * it and skip the share.
     */
    boolean mergeFailed = false;
    /**
     * True from the start of a merge until failure, cancel or the end of the upload.
     * shareWithMerge returns at once while it is set, so a second request cannot start another
     * merge.
     */
    boolean merging = false;
    boolean uploading = false;
    /**
     * Each map links a full download URL to the list row it belongs to, so the shared
     * DownloadUtils listener can update the right entry. Music keys are the music root URL plus
     * the music key; video keys are the clip's ts URL.
     */
    ConcurrentHashMap<String, Integer> musicDownloadPos = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, Integer> videoDownloadPos = new ConcurrentHashMap<>();
    LipsVideoPojo currentPojo;
    /**
     * Non-null while a ts-to-mp4 conversion for this clip is running. Play, music and video clicks
     * return early until the FFmpeg callback clears it.
     */
    LipsVideoPojo pendingPojo;
    List<LipsVideoPojo> tempList = new ArrayList<>();
    /**
     * Merge progress from 0 to 100. Each mergeTask tick raises it by one, and updatePercent folds
     * it into the PercentEvent value.
     */
    int uploadPercent = 0;
    /**
     * Track id and clip key that updateSaveButton and shareWithMerge compare against the current
     * selection. The starting values -1 and the empty string match no real clip key.
     */
    int lastMusicId = -1;
    String lastKey = "";
    /**
     * Track id and clip key of the last successful upload, set in shareFile. When shareBaseUrl and
     * weiboUrl are also present, they let a repeat share skip the upload.
     */
    int lastSharedMusicId = -1;
    String lastSharedKey = "";
    private boolean saved = false;
    /**
     * True after the user pauses with the play control; playRecordAudio then resumes the existing
     * voice player instead of building a new one from the start. stopVideo, startPlayback,
     * onResume and resumePlayback clear it.
     */
    boolean pendingResume = false;
    /**
     * Raised when a track or clip is picked, and lowered 1000 ms after playback next starts or
     * resumes.
     */
    boolean musicPending = false;
    private boolean playing = false;

    /**
     * Binding must come before readArguments and setupViews. readArguments must run before
     * setupViews and setupVideoPlayer, because those read currentPojo, videoType and adList. The
     * EventBus registration here is undone in onDestroyView, so each view lifetime registers once.
     * The guichu temp directory is emptied on every view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_preview_lips, container, false);
        } else {
            // A reused rootView is still attached to the previous container. A View can have only
            // one parent, so it must be removed before being returned, or adding it again would
            // fail.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        ButterKnife.inject(this, rootView);
        readArguments();
        setupViews();
        loadLipsList();
        setupVideoPlayer();
        EventBus.getDefault().register(this);
        FileUtils.clearDirectory(DirManager.getGuichuTempDir());
        return rootView;
    }

    private void loadLipsList() {
        // The server's background track list arrives in a callback object that is given this
        // fragment.
        DataClient.api.getLipsBgmList(new PreviewLipsFragment$2(this));
    }

    /**
     * Inserts an entry with id 0 and state 3 at index 0, which onMusicItemClick treats as "no
     * track". The caller's list is changed in place and then becomes musicList. States used in
     * this class are 1 for not downloaded (a click starts the download), 2 for downloading, and 3
     * for on disk (a click selects it). Each entry whose file already exists in the background
     * music directory is marked 3. The entry whose key equals currentPojo's decrypted bgm key
     * becomes the selection.
     */
    void showMusicList(List<LipsMusic> musics) {
        LipsMusic noBgm = new LipsMusic();
        noBgm.setId(0);
        noBgm.setDownloadState(3);
        musics.add(0, noBgm);
        musicList = musics;
        musicAdapter = new AudioMusicAdapter(getActivity(), musicList, false);
        for (LipsMusic musicPojo : musicList) {
            String filePath = DirManager.getBgMusicDir() + musicPojo.getMusicKey();
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                musicPojo.setDownloadState(3);
                if (!TextUtils.isEmpty(musicPojo.getMusicKey()) && musicPojo.getMusicKey().equals(ByteEncrypt.decrypt(currentPojo.getBgmKey()))) {
                    musicAdapter.setSelectedMusic(musicPojo);

                }
            }
        }
        musicListView.setAdapter(musicAdapter);
    }

    /**
     * Marks every clip whose file exists as ready (state 3) before building the adapter, then
     * highlights currentPojo. Clips not on disk keep the state they came in with.
     */
    private void showVideoList(List<LipsVideoPojo> videoList) {
        for (LipsVideoPojo pojo : videoList) {
            if (pojo.isFileExist()) {
                pojo.setDownloadState(3);
            }
        }
        videoAdapter = new LipsVideoAdapter(getActivity(), videoList, false);
        videoAdapter.setSelectedVideo(currentPojo);
        videoListView.setAdapter(videoAdapter);
    }

    /**
     * Only sets the path and the listeners. Playback starts later from startPlayback or
     * resumePlayback, once the fragment is resumed.
     */
    private void setupVideoPlayer() {
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(currentPojo.getMp4Path());
        videoView.setOnInfoListener(PreviewLipsFragment::onVideoInfo);
        videoView.setOnCompletionListener(PreviewLipsFragment::onVideoCompletion);
        videoView.setOnErrorListener(this::onVideoError);
    }

    /**
     * Returns false so the player still handles every info code itself.
     */
    static boolean onVideoInfo(MediaPlayer player, int what, int extra) {
        return false;
    }

    static void onVideoCompletion(MediaPlayer player) {

    }

    /**
     * Shows the play cover so the user can try again. Returning false leaves VideoView's own error
     * handling to run as well.
     */
    boolean onVideoError(MediaPlayer player, int what, int extra) {
        playingCover.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Fills the fields that the later setup steps depend on: word, voice path, video type, clip
     * list and current clip from the bundle; topic hashtags from cached JSON; and type-4 ads
     * ordered by weight from the local database. If the topic JSON is empty, topicTags stays null
     * and shareTo adds no hashtags. If the query throws, adList stays null.
     */
    private void readArguments() {
        word = getArguments().getString("word");
        recordAudioPath = getArguments().getString("record_audio_path");
        meipaiLimit = SharedPreferencesHelper.getInt(SharedPreferencesHelper.Field.MEIPAI, 100);
        videoType = getArguments().getInt("video_type");
        videoList = (ArrayList<LipsVideoPojo>) getArguments().getSerializable("lips_video_list");
        currentPojo = (LipsVideoPojo) getArguments().getSerializable("lips_video_object");
        String topicsJson = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.TOPIC_LIST, "");
        if (!TextUtils.isEmpty(topicsJson)) {
            // The JSON maps a platform key, such as "wechat" or "sms", to that platform's hashtag
            // words, which shareTo reads.
            topicTags = new Gson().fromJson(topicsJson, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        }
        dbUtils = DbHelper.a().c();
        try {
            adList = dbUtils.findAll(Selector.from(AdPojo.class).where("type", "=", 4).orderBy("weight"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A skin colour of -1 means no colour is set, so the layout's own background stays.
     */
    private void setupViews() {
        int musicItemBg = SkinManager.getLipsMusicItemBg();
        if (musicItemBg != -1) {
            musicListView.setBackgroundColor(musicItemBg);
            videoListView.setBackgroundColor(musicItemBg);
        }
        int tabMenuSelect = SkinManager.getLipsTabMenuSelect();
        if (tabMenuSelect != -1) {
            skinBottomLayout.setBackgroundColor(tabMenuSelect);
        }
        int tabMenuBg = SkinManager.getLipsTabMenuBg();
        if (tabMenuBg != -1) {
            skinBackgroundLayout.setBackgroundColor(tabMenuBg);
        }

        // Tapping the video area switches between pause and resume through onPlayClick.
        percentLayout.setOnClickListener(v -> onPlayClick(v));

        cover.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(currentPojo.getImageUrl(), cover);
        DownloadUtils.getInstance().setOnDownLoadListener(downloadListener);
        shareBackButton.setOnClickListener(v -> onBackClick(v));
        // Video type 1 offers picking another video, and type 2 offers recording the audio again.
        // Type 2 also hides the clip list further down.
        if (videoType == 1) {
            reselectHint.setText(R.string.select_video_again);
        } else if (videoType == 2) {
            reselectHint.setText(R.string.record_audio_again);
        }
        reselectHint.setVisibility(View.VISIBLE);
        reselectHint.setOnClickListener(v -> onReselectClick(v));
        musicListView.setOnItemClickListener((adapterView, view, pos, id) -> onMusicItemClick(adapterView, view, pos, id));
        videoListView.setOnItemClickListener((adapterView, view, pos, id) -> onVideoItemClick(adapterView, view, pos, id));
        saveButtonLayout.setVisibility(View.VISIBLE);
        saveButtonLayout.setOnClickListener(v -> onSaveClick(v));
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        if (!isYingyongbaoChannel()) {
        }
        weiboLayout.setOnClickListener(v -> onWeiboClick(v));
        qzoneLayout.setOnClickListener(v -> onQzoneClick(v));
        smsLayout.setOnClickListener(v -> onSmsClick(v));
        facebookLayout.setOnClickListener(v -> onFacebookClick(v));
        twitterLayout.setOnClickListener(v -> onTwitterClick(v));
        whatsappLayout.setOnClickListener(v -> onWhatsappClick(v));
        qqLayout.setOnClickListener(v -> onQqClick(v));
        wechatLayout.setOnClickListener(v -> onWechatClick(v));
        momentLayout.setOnClickListener(v -> onMomentClick(v));
        lineLayout.setOnClickListener(v -> onLineClick(v));
        meipaiLayout.setOnClickListener(v -> onMeipaiClick(v));
        instagramLayout.setOnClickListener(v -> onInstagramClick(v));
        copyLinkLayout.setOnClickListener(v -> onCopyLinkClick(v));
        messengerLayout.setOnClickListener(v -> onMessengerClick(v));
        // adList is null here if the ad query failed in readArguments.
        AdversiteGridviewAdapter adAdapter = new AdversiteGridviewAdapter(getActivity(), adList, false);
        adGrid.setAdapter(adAdapter);
        adGrid.setOnItemClickListener((adapterView, view, pos, id) -> onAdItemClick(adapterView, view, pos, id));

        if (videoType == 2) {
            videoListView.setVisibility(View.GONE);
        } else {
            videoListView.setVisibility(View.VISIBLE);
            showVideoList(videoList);
        }
        // The music list is shown only when preferences hold cached JSON. Without it musicAdapter
        // stays null, which is why later code checks it before use.
        String musicListJson = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.LIPS_MUSIC_LIST, "");
        if (!TextUtils.isEmpty(musicListJson)) {
            showMusicList(new Gson().fromJson(musicListJson, new TypeToken<List<LipsMusic>>() {
            }.getType()));
        }
    }

    /**
     * Ignored while a clip is still converting. Pausing sets pendingResume first, so the next
     * resume continues the voice player from where it stopped instead of restarting it.
     */
    final void onPlayClick(View view) {
        if (pendingPojo != null) {
            return;
        }
        if (playing) {
            pendingResume = true;
            pauseVideo();
        } else {
            resumePlayback();
        }
    }

    final void onBackClick(View view) {
        ReboundAnimUtils.playBounceAnimation(shareBackButton, () -> {
            finishWithStayTime();
        });
    }

    /**
     * Reports the visible time in milliseconds, cast to int. It then posts PreviewBackEvent and
     * FinishActorEvent (true for video type 1) before finishing the activity, so subscribers get
     * both events before teardown.
     */
    final void finishWithStayTime() {
        MobclickAgent.onEventValue(getActivity(), "preview_stay_time", null, (int) (System.currentTimeMillis() - stayStartTime));
        EventBus.getDefault().post(new PreviewBackEvent(3));
        EventBus.getDefault().post(new FinishActorEvent(videoType == 1));
        getActivity().finish();
    }

    /**
     * After the bounce it only finishes the activity. It sends neither the stay-time report nor
     * the events that the back path posts.
     */
    final void onReselectClick(View view) {
        ReboundAnimUtils.playBounceAnimation(reselectHint, this::finishActivity);
    }

    final void finishActivity() {
        getActivity().finish();
    }

    /**
     * A ready track (state 3) stops the video, which rewinds it and stops both players, then plays
     * again from the beginning with the new selection. Row 0 is the no-track entry and maps to
     * music id -1 for the save button. A track in state 1 goes with its row to
     * onEventMainThread(DownloadEvent). Clicks on state 2 do nothing.
     */
    final void onMusicItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_music_click");
        LipsMusic pojo = ((LipsMusic) adapterView.getItemAtPosition(pos));
        if (pojo.getDownloadState() == 3) {
            if (pendingPojo != null) {
                return;
            }
            stopVideo();
            musicAdapter.setSelectedMusic(pojo);
            musicPending = true;
            resumePlayback();
            musicAdapter.notifyDataSetChanged();
            int musicId = pos == 0 ? -1 : pojo.getId();
            updateSaveButton(musicId);
        } else if (pojo.getDownloadState() == 1) {
            EventBus.getDefault().post(new DownloadEvent(pojo, pos));
        }
    }

    /**
     * A ready clip becomes currentPojo and plays through playVideo, which converts it first if the
     * mp4 is missing. The id passed to updateSaveButton is the selected track's own id, or -1 when
     * there is no adapter or no selection. A clip in state 1 starts its own download and another
     * for its background track, which is given by key only.
     */
    void onVideoItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_music_click");
        LipsVideoPojo pojo = ((LipsVideoPojo) adapterView.getItemAtPosition(pos));
        if (pojo.getDownloadState() == 3) {
            if (pendingPojo != null) {
                return;
            }
            MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_result_local_video_click");
            stopVideo();
            LipsVideoPojo lastPojo = videoAdapter.getSelectedVideo();
            updateCurrentVideo(pos, lastPojo, pojo);
            currentPojo = pojo;
            cover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentPojo.getImageUrl(), cover);
            musicPending = true;
            playVideo(currentPojo);
            int musicId;
            musicId = musicAdapter == null ? -1 : musicAdapter.getSelectedMusic() == null ? -1 : musicAdapter.getSelectedMusic().getId();
            updateSaveButton(musicId);
        } else if (pojo.getDownloadState() == 1) {
            EventBus.getDefault().post(new DownloadVideoEvent(pojo, pos));
            EventBus.getDefault().post(new DownloadEvent(pojo.getBgmKey()));
        }
    }

    /**
     * Saving uses the same merge as sharing. After the merge, shareTo with SAVE_GALLERY calls
     * saveVideo on the merged file.
     */
    final void onSaveClick(View view) {
        shareWithMerge(ShareType.SAVE_GALLERY, false);
        ReboundAnimUtils.playBounceAnimation(saveText, null);
    }

    /**
     * Weibo, QQ and WeChat clicks go straight to shareToApp. The other platform buttons post a
     * ShareEvent, which onEventMainThread(ShareEvent) routes.
     */
    final void shareWeibo() {
        shareToApp(ShareType.WEIBO);
    }

    final void onWeiboClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, this::shareWeibo);
    }

    final void shareQq() {
        shareToApp(ShareType.QQ);
    }

    final void onQqClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, this::shareQq);
    }

    final void shareWechat() {
        shareToApp(ShareType.WECHAT);
    }

    final void onWechatClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, this::shareWechat);
    }

    /**
     * Static because it needs no fragment state. The ShareEvent it posts comes back to this
     * fragment through its EventBus subscription.
     */
    static void onFacebookClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postFacebookShare);
    }

    static void postFacebookShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.FACEBOOK));
    }

    static void onMessengerClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postMessengerShare);
    }

    static void postMessengerShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.MESSENGER));
    }

    static void onLineClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postLineShare);
    }

    static void postLineShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.LINE));
    }

    static void onMeipaiClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postMeipaiShare);
    }

    static void postMeipaiShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.MEIPAI));
    }

    static void onMomentClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postMomentShare);
    }

    static void postMomentShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.MOMENT));
    }

    static void onQzoneClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postQzoneShare);
    }

    static void postQzoneShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.QZONE));
    }

    static void onSmsClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postSmsShare);
    }

    static void postSmsShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.SMS));
    }

    static void onInstagramClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postInstagramShare);
    }

    static void postInstagramShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.INSTAGRAM));
    }

    static void onTwitterClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postTwitterShare);
    }

    static void postTwitterShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.TWITTER));
    }

    static void onWhatsappClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postWhatsappShare);
    }

    static void postWhatsappShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.WHATSAPP));
    }

    static void onCopyLinkClick(View view) {
        ReboundAnimUtils.playBounceAnimation(view, PreviewLipsFragment::postCopyLinkShare);
    }

    static void postCopyLinkShare() {
        EventBus.getDefault().post(new ShareEvent(ShareType.COPYLINK));
    }

    /**
     * The ad opens only after the bounce animation ends.
     */
    void onAdItemClick(android.widget.AdapterView<?> adapterView, final View view, final int pos, long id) {
        ReboundAnimUtils.playBounceAnimation(view, () -> {
            openAdUrl(adapterView, pos);
        });
    }

    /**
     * An ad without a URL does nothing. A click stat is sent only when the network is up, and its
     * response is ignored.
     */
    void openAdUrl(android.widget.AdapterView<?> adapterView, int pos) {
        AdPojo adPojo = (AdPojo) adapterView.getItemAtPosition(pos);
        if (!TextUtils.isEmpty(adPojo.getUrl())) {
            BrowseUtils.openUrl(getActivity(), adPojo.getUrl());
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DataClient.adApi.recordAdStat(0, AdEvent.AD_CLICK.getValue(), String.valueOf(adPojo.getAdId()), new RequestCallback<com.lorrarex.zeus.api.model.BaseResponse>() {
                    @Override
                    public void onSuccess(com.lorrarex.zeus.api.model.BaseResponse result) {
                    }
                });
            }
        }
    }

    /**
     * If the mp4 already exists, the clip plays at once. Otherwise the ts file must be converted.
     * While FFmpeg is busy, the request is retried every 20 ms through onPlayRequested. Once a
     * conversion starts, pendingPojo holds the clip, so clicks are ignored until the success or
     * failure callback clears it.
     */
    private synchronized void playVideo(LipsVideoPojo pojo) {
        if (pojo.isFileExistNoDelete()) {
            startPlayback();
            Logger.e("VIEW_LOG", "startVideo:isFileExistNoDelete");
        } else {
            // FFmpeg 正在执行时稍后重试
            if (FFmpegUtils.isRunning(getActivity())) {
                handler.postDelayed(() -> {
                    onPlayRequested(pojo);
                }, 20);
                return;
            }
            pendingPojo = pojo;
            Logger.e("VIEW_LOG", "startVideo:lipsVideoPojo");
            FFmpegUtils.convertTsToMp4(pojo.getTsPath(), pojo.getMp4Path(), new FFmpegUtils.FFmpegListener() {
                @Override
                public void onSuccess() {
                    pendingPojo = null;
                    startPlayback();
                }

                @Override
                public void onFail() {
                    pendingPojo = null;
                    playingCover.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Re-entry point for the delayed retry in playVideo.
     */
    void onPlayRequested(LipsVideoPojo pojo) {
        playVideo(pojo);
    }

    /**
     * Keeps the save button in step with whether the current track and clip were already saved. A
     * disabled button is re-enabled when the track id or clip key differs from lastMusicId and
     * lastKey. An enabled button is disabled only when both match and a save has succeeded.
     * Example: with lastMusicId 5 and saved true, picking track 7 enables the button, and going
     * back to track 5 on the same clip disables it again.
     */
    private void updateSaveButton(int musicId) {
        if (!saveButtonLayout.isEnabled()) {
            if (musicId != lastMusicId || !currentPojo.getKey().equals(lastKey)) {
                saveIcon.setBackgroundResource(R.drawable.share_icon_save);
                saveButtonLayout.setEnabled(true);
                saveText.setText(R.string.save);
            }
        } else {
            if (musicId == lastMusicId && currentPojo.getKey().equals(lastKey) && saved) {
                saveIcon.setBackgroundResource(R.drawable.share_icon_saved);
                saveButtonLayout.setEnabled(false);
                saveText.setText(R.string.save_success);
            }
        }
    }

    /**
     * Copies the merged file, leaving it in place, to a name made of the current millisecond time
     * in the gallery directory. Success is judged only by whether the copy exists. The media
     * scanner broadcast lets gallery apps index the new file.
     */
    private void saveVideo(String videoPath) {
        MobclickAgent.onEvent(getActivity(), "lips_save_click");
        String newPath = DirManager.getGalleryDir() + System.currentTimeMillis() + ".mp4";
        FileUtils.copyFilePath(videoPath, newPath);
        if (new File(newPath).exists()) {
            Uri uri = Uri.fromFile(new File(newPath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getActivity().sendBroadcast(intent);
            ToastUtil.showToast(R.string.save_success);
            saveIcon.setBackgroundResource(R.drawable.share_icon_saved);
            saveButtonLayout.setEnabled(false);
            saveText.setText(R.string.save_success);
            saved = true;
            MobclickAgent.onEvent(getActivity(), "lips_save_success");
        } else {
            MobclickAgent.onEvent(getActivity(), "lips_save_failed");
        }
    }

    /**
     * With fileShare true, the merged file goes to shareFile, which uploads it for share links;
     * with false, shareTo hands the local file over directly. A repeat request for the same track
     * and clip with a merged file on record skips the merge. If FFmpeg is still busy, the whole
     * call is retried after 20 ms. showUploadDialog adds the dialog only when it is not already
     * added.
     */
    private void shareWithMerge(ShareType type, boolean fileShare) {
        if (merging) {
            return;
        }
        pauseVideo();
        mergeFailed = false;
        LipsMusic musicPojo = musicAdapter == null ? null : musicAdapter.getSelectedMusic();
        int musicId = musicPojo != null ? musicPojo.getId() : -1;
        // 已合成完毕记录
        if (musicId == lastMusicId && currentPojo.getKey().equals(lastKey) && !TextUtils.isEmpty(mergedVideoPath)) {
            if (fileShare) {
                shareFile(type, mergedVideoPath, false);
            } else {
                shareTo(type, mergedVideoPath);
            }
            return;
        }
        showUploadDialog();
        // 再次确认FFmpeg是否可以执行视频合成
        if (FFmpegUtils.isRunning(getActivity())) {
            handler.postDelayed(() -> {
                shareAfterSelect(type, fileShare);
            }, 20);
            return;
        }
        // Progress is reset and both flags are raised before the ticker starts, so updatePercent
        // begins from 0 and any repeat call returns early.
        uploadPercent = 0;
        merging = true;
        uploading = true;
        postMerge();
        // An empty background path means merge with the recorded voice only. That path is used
        // only when musicId is -1, meaning no adapter or no selected track.
        // PreviewLipsFragment$7 takes the mixed sound on: it stretches the clip to the sound's
        // length, adds the cover clip, lays the sound under it, and shares or saves the result.
        FFmpegUtils.mergeAudio(getActivity(), recordAudioPath, musicId == -1 ? "" : DirManager.getBgMusicDir() + musicPojo.getMusicKey(), new PreviewLipsFragment$7(this, fileShare, type));
    }

    /**
     * Target of the delayed FFmpeg-busy retry in shareWithMerge.
     */
    final void shareAfterSelect(ShareType type, boolean fileShare) {
        shareWithMerge(type, fileShare);
    }

    final void onMergeCleared() {

    }

    /**
     * Stops the progress ticker and FFmpeg, clears the busy flags and removes the upload dialog.
     * mergeFailed stays true, so an upload callback still in flight will not share.
     */
    final void onMergeFailed() {
        ToastUtil.showToast(R.string.video_merge_failed);
        handler.removeCallbacks(mergeTask);
        uploading = false;
        FFmpegUtils.stop();
        onMergeCleared();
        uploadPercent = 0;
        mergeFailed = true;
        merging = false;
        if (uploadFragment != null && uploadFragment.isAdded()) {
            getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds each platform's text and passes the file or link to the share helper. When topicTags
     * has words for the platform, they are joined as hashtags: the words "a" and "b" give
     * "#a##b#". Depending on the platform, that string replaces title, is put before shareText in
     * shareTitle, or is stored in content. Link-based targets add an s parameter to shareBaseUrl,
     * such as "&s=WC" for WECHAT.
     */
    void shareTo(final ShareType type, String filePath) {
        MobclickAgent.onEvent(getActivity(), "lips_share_click");
        StringBuilder builder = new StringBuilder();
        String content = word;
        String shareText = getString(R.string.record_audio_show_share, word);
        String shareTitle = getString(R.string.share_content, shareText);
        String title = getString(R.string.share_app_name);
        // Worked out before the switch, so the cover image is resolved for every type, saves
        // included.
        String bitmapPath = getWatermarkPath(currentPojo.getImageUrl());
        switch (type) {
            case FACEBOOK:
                if (topicTags != null) {
                    List<String> facebook = topicTags.get("facebook");
                    if (facebook != null && !facebook.isEmpty()) {
                        for (String str : facebook) {
                            builder.append("#" + str + "#");
                        }
                        title = builder.toString();
                    }
                }
                ShareUtils.shareToFacebook(getActivity(), title, shareText, shareBaseUrl, filePath, bitmapPath, new ShareListener());
                break;
            case QZONE:
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 4);
                bundle.putString("videoPath", filePath);
                // QZone publishes the video file itself with request type 4. Success and error are
                // logged; cancel is ignored.
                Tencent.createInstance("QQ_APP_ID", getActivity()).publishToQzone(getActivity(), bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        MobclickAgent.onEvent(getActivity(), "lips_share_success", "QZone");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        MobclickAgent.onEvent(getActivity(), "lips_share_failed", "QZone");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case WECHAT:
                if (topicTags != null) {
                    List<String> wechat = topicTags.get("wechat");
                    if (wechat != null && !wechat.isEmpty()) {
                        for (String str : wechat) {
                            builder.append("#" + str + "#");
                        }
                        title = builder.toString();
                    }
                }
                ShareUtils.shareToWechat(getActivity(), title, shareText, shareBaseUrl + "&s=WC", bitmapPath, new ShareListener());
                break;
            case MOMENT:
                if (topicTags != null) {
                    List<String> moment = topicTags.get("friends");
                    if (moment != null && !moment.isEmpty()) {
                        for (String str : moment) {
                            builder.append("#" + str + "#");
                        }
                        shareTitle = builder.toString() + " " + shareText;
                    }
                }
                // Moments gets shareTitle as both the title and the text.
                ShareUtils.shareToMoments(getActivity(), shareTitle, shareTitle, shareBaseUrl + "&s=Frd", bitmapPath, new ShareListener());
                break;
            case LINE:
                if (topicTags != null) {
                    List<String> line = topicTags.get("line");
                    if (line != null && !line.isEmpty()) {
                        for (String str : line) {
                            builder.append("#" + str + "#");
                        }
                        title = builder.toString();
                    }
                }
                ShareUtils.shareToLine(getActivity(), title + shareText + " " + shareBaseUrl, new ShareListener());
                break;
            case TWITTER:
                if (topicTags != null) {
                    List<String> twitter = topicTags.get("twitter");
                    if (twitter != null && !twitter.isEmpty()) {
                        for (String str : twitter) {
                            builder.append("#" + str + "#");
                        }
                        content = builder.toString();
                    }
                }
                ShareUtils.shareVideoToTwitter(getActivity(), filePath, new ShareListener());
                break;
            case WHATSAPP:
                if (topicTags != null) {
                    List<String> whatsapp = topicTags.get("whatsapp");
                    if (whatsapp != null && !whatsapp.isEmpty()) {
                        for (String str : whatsapp) {
                            builder.append("#" + str + "#");
                        }
                        content = builder.toString();
                    }
                }
                ShareUtils.shareVideoToWhatsapp(getActivity(), filePath, new ShareListener());
                break;
            case MEIPAI:
                if (topicTags != null) {
                    List<String> meipai = topicTags.get("meipai");
                    if (meipai != null && !meipai.isEmpty()) {
                        for (String str : meipai) {
                            builder.append("#" + str + "#");
                        }
                        content = builder.toString();
                    }
                }
                // When shareToMeipai returns false, a dialog with a download hint is shown
                // instead.
                if (!ShareUtils.shareToMeipai(getActivity(), filePath, new ShareListener())) {
                    showMeipaiDialog();
                }
                break;
            case QQ:
                if (topicTags != null) {
                    List<String> qq = topicTags.get("qq");
                    if (qq != null && !qq.isEmpty()) {
                        for (String str : qq) {
                            builder.append("#" + str + "#");
                        }
                        title = builder.toString();
                    }
                }
                ShareUtils.shareToQq(getActivity(), shareBaseUrl + "&s=QQ", title, shareText, bitmapPath, new ShareListener());
                break;
            case WEIBO:
                if (topicTags != null) {
                    List<String> weibo = topicTags.get("weibo");
                    if (weibo != null && !weibo.isEmpty()) {
                        for (String str : weibo) {
                            builder.append("#" + str + "#");
                        }
                        shareTitle = builder.toString() + " " + shareText;
                    }
                }
                // Weibo uses weiboUrl from the upload result instead of shareBaseUrl.
                ShareUtils.shareToWeibo(getActivity(), shareTitle, weiboUrl, null, new ShareListener());
                break;
            case SMS:
                if (topicTags != null) {
                    List<String> sms = topicTags.get("sms");
                    if (sms != null && !sms.isEmpty()) {
                        for (String str : sms) {
                            builder.append("#" + str + "#");
                        }
                        content = builder.toString() + " " + shareText;
                    }
                }
                ShareUtils.shareSmsText(getActivity(), shareText, shareBaseUrl + "&s=SMS", filePath, new ShareListener());
                break;
            // Saving needs no link or text, only the merged file.
            case SAVE_GALLERY:
                saveVideo(filePath);
                break;
            // Puts the hashtags, the share text and the link on the clipboard as one plain-text
            // clip, then confirms with a toast.
            case COPYLINK:
                if (topicTags != null) {
                    List<String> copylink = topicTags.get("copylink");
                    if (copylink != null && !copylink.isEmpty()) {
                        for (String str : copylink) {
                            builder.append("#" + str + "#");
                        }
                        title = builder.toString();
                    }
                }
                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("a", title + shareText + " " + shareBaseUrl));
                ToastUtil.showToast(R.string.copy_success);
                break;
            case MESSENGER:
                if (topicTags != null) {
                    List<String> messenger = topicTags.get("messenger");
                    if (messenger != null && !messenger.isEmpty()) {
                        for (String str : messenger) {
                            builder.append("#" + str + "#");
                        }
                        content = builder.toString();
                    }
                }
                ShareUtils.shareToMessenger(getActivity(), shareText, filePath, new ShareListener());
                break;
            case INSTAGRAM:
                ShareUtils.shareToInstagram(getActivity(), filePath, new ShareListener());
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built on first use and reused afterwards. Both buttons only dismiss it.
     */
    private void showMeipaiDialog() {
        MobclickAgent.onEvent(getActivity(), "share_meipai_show_dialog");
        if (shareDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.meipei_download_hint);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            shareDialog = builder.create();
        }
        shareDialog.show();
    }

    /**
     * Clearing the prepared listener stops a preparation still in flight from starting playback
     * after the pause. The players are paused, not stopped, so resumePlayback can continue them.
     * Any exception is caught and printed.
     */
    private void pauseVideo() {
        try {
            playing = false;
            videoView.pause();
            playingCover.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(null);

            pauseAllPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike pauseVideo, it rewinds the video and stops both players. stopAllPlayers also clears
     * currentBgmPath, so the next playMusic builds a new player, because a stopped MediaPlayer
     * must be prepared again before it can start. Clearing pendingResume likewise makes the next
     * voice playback use a new player.
     */
    final void stopVideo() {
        Logger.e("VIEW_LOG", "stopVideo");
        try {
            playing = false;
            pendingResume = false;
            videoView.pause();
            videoView.seekTo(0);
            playingCover.setVisibility(View.VISIBLE);
            stopAllPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the pause time for the stay timer and marks the fragment as not resumed. That turns
     * startPlayback and resumePlayback into no-ops until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        cover.setVisibility(View.VISIBLE);
        pauseVideo();
        resumed = false;
        newYearView.pause();
        stayPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shifts stayStartTime forward by the time spent paused. Example: start 1000, pause 5000,
     * resume 9000 gives 9000 - (5000 - 1000) = 5000, so a finish at 10000 reports 5000 ms: 4000
     * before the pause plus 1000 after. On the first resume both values are 0, so the start
     * becomes now. The cover is hidden 500 ms later, but only if the fragment is still attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        pendingResume = false;
        resumed = true;
        newYearView.resume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    hideCover();
                }
            }
        }, 500);
        stayStartTime = System.currentTimeMillis() - (stayPauseTime - stayStartTime);
    }

    /**
     * Pauses when the fragment is hidden from the user. Becoming visible again does not restart
     * playback here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            pauseVideo();
        }
    }

    /**
     * Starts playback from the beginning. Setting the path again makes VideoView prepare again,
     * and onVideoPrepared then starts it. pendingResume is cleared before playRecordAudio, so the
     * voice always gets a new player from its start. Nothing happens while detached or not
     * resumed, so a conversion that finishes in the background starts no sound.
     */
    final synchronized void startPlayback() {
        if (getActivity() == null || !resumed) {
            return;
        }
        pendingResume = false;
        videoView.setVideoPath(currentPojo.getMp4Path());
        videoView.setOnPreparedListener(this::onVideoPrepared);
        Logger.e("VIEW_LOG", "startVideo");
        playingCover.setVisibility(View.INVISIBLE);
        playRecordAudio();
        if (musicAdapter != null) {
            LipsMusic bgmPojo = musicAdapter.getSelectedMusic();
            if (bgmPojo != null) {
                playMusic(DirManager.getBgMusicDir() + bgmPojo.getMusicKey());
            }
        }
    }

    /**
     * The video loops, as does the track player; the voice player plays once.
     */
    final void onVideoPrepared(MediaPlayer player) {
        playing = true;
        player.setLooping(true);
        videoView.start();
        handler.postDelayed(this::hideCover, 500);
        if (musicPending) {
            handler.postDelayed(this::resetMusicFlag, 1000);
        }
    }

    final void hideCover() {
        if (getActivity() != null) {
            cover.setVisibility(View.GONE);
        }
    }

    final void resetMusicFlag() {
        if (getActivity() != null) {
            musicPending = false;
        }
    }

    /**
     * Continues from the current position without reloading. playRecordAudio runs before
     * pendingResume is cleared, so after a user pause the existing voice player resumes; otherwise
     * a new one starts from the beginning.
     */
    private synchronized void resumePlayback() {
        if (getActivity() == null || !resumed) {
            return;
        }
        playing = true;
        Logger.e("VIEW_LOG", "startVideo");
        playingCover.setVisibility(View.INVISIBLE);
        videoView.start();
        cover.setVisibility(View.GONE);
        if (musicPending) {
            handler.postDelayed(this::clearPendingMusic, 1000);
        }
        playRecordAudio();
        if (musicAdapter != null) {
            LipsMusic bgmPojo = musicAdapter.getSelectedMusic();
            if (bgmPojo != null) {
                playMusic(DirManager.getBgMusicDir() + bgmPojo.getMusicKey());
            }
        }
        pendingResume = false;
    }

    final void clearPendingMusic() {
        if (getActivity() != null) {
            musicPending = false;
        }
    }

    /**
     * Stops and releases each player only if it reports isPlaying; any exception is printed.
     */
    private void releasePlayers() {
        try {
            if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                bgmPlayer.stop();
                bgmPlayer.release();
                bgmPlayer = null;
            }
            if (recordPlayer != null && recordPlayer.isPlaying()) {
                recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only players that are playing, leaving them prepared so that start can continue them.
     */
    public void pauseAllPlayers() {
        if (bgmPlayer != null) {
            if (bgmPlayer.isPlaying()) {
                bgmPlayer.pause();
            }
        }
        if (recordPlayer != null) {
            if (recordPlayer.isPlaying()) {
                recordPlayer.pause();
            }
        }
    }

    public void stopAllPlayers() {
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            currentBgmPath = "";
        }
        if (recordPlayer != null) {
            recordPlayer.stop();
        }
    }

    /**
     * If the path matches currentBgmPath, the existing player is resumed. Otherwise a new looping
     * player is prepared asynchronously and starts once it is ready. A setup failure clears
     * currentBgmPath, so the next call tries again instead of resuming a player that never
     * prepared.
     */
    private void playMusic(String filePath) {
        if (filePath.equals(currentBgmPath)) {
            bgmPlayer.start();
            return;
        }
        currentBgmPath = filePath;
        try {
            bgmPlayer = new MediaPlayer();
            bgmPlayer.setDataSource(filePath);
            bgmPlayer.setLooping(true);
            bgmPlayer.prepareAsync();
            bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    bgmPlayer.start();
                }
            });
            bgmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    return false;
                }
            });
            bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    bgmPlayer.release();
                    bgmPlayer = null;
                }
            });
        } catch (Exception e) {
            currentBgmPath = "";
            e.printStackTrace();
        }
    }

    /**
     * Reuses the player only after a user pause. The voice plays once, and on completion the
     * player releases itself and recordPlayer is set to null, so the following start builds a new
     * one.
     */
    private void playRecordAudio() {
        if (recordPlayer != null && pendingResume) {
            recordPlayer.start();
        } else {
            try {
                recordPlayer = new MediaPlayer();
                recordPlayer.setDataSource(recordAudioPath);
                recordPlayer.setLooping(false);
                recordPlayer.prepareAsync();
                recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        recordPlayer.start();
                    }
                });
                recordPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                        return false;
                    }
                });
                recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        recordPlayer.release();
                        recordPlayer = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes what onCreateView set up (view bindings, the EventBus subscription and the download
     * listener), so callbacks stop reaching views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        DownloadUtils.getInstance().setOnDownLoadListener(null);
        releasePlayers();
    }

    /**
     * Checks the network first. Then, for the types listed, it checks that the target app is
     * installed and shows a toast and returns if it is not. Types without a case pass straight
     * through. The merge runs with fileShare true, so the result is uploaded for links.
     */
    private void shareToApp(ShareType type) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            return;
        }

        switch (type) {
            case WECHAT:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
                    Toast.makeText(getActivity(), R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case MOMENT:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
                    Toast.makeText(getActivity(), R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case WEIBO:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.sina.weibo")) {
                    Toast.makeText(getActivity(), R.string.uninstall_weibo, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case QQ:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.tencent.mobileqq")) {
                    Toast.makeText(getActivity(), R.string.uninstall_qq, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case QZONE:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.tencent.mobileqq")) {
                    Toast.makeText(getActivity(), R.string.uninstall_qq, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case FACEBOOK:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.facebook.katana")) {
                    Toast.makeText(getActivity(), R.string.uninstall_facebook, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case INSTAGRAM:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.instagram.android")) {
                    Toast.makeText(getActivity(), R.string.uninstall_instagram, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case MESSENGER:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.facebook.orca")) {
                    Toast.makeText(getActivity(), R.string.uninstall_messenger, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case LINE:
                if (!SystemUtils.isPackageInstalled(getActivity(), "jp.naver.line.android")) {
                    Toast.makeText(getActivity(), R.string.uninstall_line, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case TWITTER:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.twitter.android")) {
                    Toast.makeText(getActivity(), R.string.uninstall_twitter, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case WHATSAPP:
                if (!SystemUtils.isPackageInstalled(getActivity(), "com.whatsapp")) {
                    Toast.makeText(getActivity(), R.string.uninstall_whatsapp, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                break;
        }
        shareWithMerge(type, true);
    }

    // 合成过程中逐步推进上传进度条
    public Runnable mergeTask = new Runnable() {

        @Override
        public void run() {
            // Rises one point per 100 ms tick and stops at 100, so the merge share of the bar
            // fills in about 10 s. The task reposts itself until a failure or a cancel removes it.
            if (uploadPercent < 100) {
                uploadPercent++;
            }
            updatePercent(0);
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Runs the first tick at once; later ticks follow every 100 ms.
     */
    private void postMerge() {
        handler.post(mergeTask);
    }

    /**
     * Uploads the merged file to get shareBaseUrl and weiboUrl, then shares. If both links exist
     * from an upload with the same track id and clip key, the upload is skipped. With fileShare
     * false, this call shows the dialog and sets merging itself. Upload progress feeds
     * updatePercent.
     */
    void shareFile(ShareType type, String filePath, boolean fileShare) {
        LipsMusic musicPojo = musicAdapter == null ? null : musicAdapter.getSelectedMusic();
        int musicId = musicPojo != null ? musicPojo.getId() : -1;
        String key = currentPojo.getKey();
        // 防止每次share到远程
        if (!TextUtils.isEmpty(shareBaseUrl) && !TextUtils.isEmpty(weiboUrl) && musicId == lastSharedMusicId && key.equals(lastSharedKey)) {
            if (!mergeFailed) {
                shareTo(type, filePath);
            }
            return;
        }
        if (!fileShare) {
            mergeFailed = false;
            uploadPercent = 0;
            showUploadDialog();
            merging = true;
        }
        DataClient.uploadVideo(filePath, new RequestCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                uploadPercent = 0;
                merging = false;
                uploading = false;
                if (uploadFragment != null && uploadFragment.isAdded()) {
                    getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
                }
                // A null result counts as failure; the busy state and the dialog were already
                // cleared above.
                if (result == null) {
                    ToastUtil.showToast(R.string.video_upload_failed);
                    return;
                }
                shareBaseUrl = result.getShareurl();
                weiboUrl = result.getWeibourl();
                // Records what was uploaded, so the next share with the same selection reuses the
                // links.
                lastSharedMusicId = musicId;
                lastSharedKey = key;
                if (!mergeFailed) {
                    shareTo(type, filePath);
                }
            }

            @Override
            public void onFail() {
                ToastUtil.showToast(R.string.video_upload_failed);
                handler.removeCallbacks(mergeTask);
                uploadPercent = 0;
                merging = false;
                uploading = false;
                if (uploadFragment != null && uploadFragment.isAdded()) {
                    getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
                }
            }
        }, percent -> updatePercent(percent));
    }

    /**
     * Combines merge progress u (uploadPercent) with upload progress p as (100 - u) * p / 100 + u
     * / 100. Example: u 40 and p 0 give 0.4; u 40 and p 0.5 give 0.3 + 0.4 = 0.7. Posted only
     * while the upload dialog is added.
     */
    void updatePercent(double percent) {
        if (getActivity() != null && uploadFragment != null && uploadFragment.isAdded()) {
            EventBus.getDefault().post(new PercentEvent((100 - uploadPercent) * percent / 100 + ((double) uploadPercent) / 100.0));
        }
    }

    OnBackPressedListener backPressedListener = new OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            finishWithStayTime();
            return true;
        }
    };

    /**
     * Created once and then reused. When it is not already shown, its progress is reset and 0 is
     * posted before it is added over R.id.container. commitAllowingStateLoss lets this run even
     * after the activity state has been saved.
     */
    private void showUploadDialog() {
        if (uploadFragment == null) {
            uploadFragment = UploadFragment.newInstance();
        }
        if (!uploadFragment.isAdded()) {
            uploadFragment.resetProgress();
            EventBus.getDefault().post(new PercentEvent(0.0));
            getFragmentManager().beginTransaction().add(R.id.container, uploadFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same cleanup as onMergeFailed, without the toast.
     */
    public void onEventMainThread(StopUpLoadEvent event) {
        handler.removeCallbacks(mergeTask);
        uploading = false;
        FFmpegUtils.stop();
        onMergeCleared();
        uploadPercent = 0;
        mergeFailed = true;
        merging = false;
        if (uploadFragment != null && uploadFragment.isAdded()) {
            getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Starting goes through startPlayback, which reloads and rewinds rather than resuming.
     */
    public void onEventMainThread(StartVideoEvent event) {
        if (event.isStart()) {
            startPlayback();
        } else {
            pauseVideo();
        }
    }

    /**
     * These seven types merge and share the local file directly, with no upload and no app check.
     * The other types go through shareToApp, which checks the network and installed apps and
     * uploads for links.
     */
    public void onEventMainThread(ShareEvent event) {
        if (event.getShareType().equals(ShareType.INSTAGRAM) || event.getShareType().equals(ShareType.WHATSAPP) || event.getShareType().equals(ShareType.FACEBOOK)
                || event.getShareType().equals(ShareType.MESSENGER) || event.getShareType().equals(ShareType.TWITTER) || event.getShareType().equals(ShareType.QZONE)
                || event.getShareType().equals(ShareType.MEIPAI)) {
            shareWithMerge(event.getShareType(), false);
        } else {
            shareToApp(event.getShareType());
        }
    }

    /**
     * Without a LipsMusic, the event carries only an encrypted track key; the decrypted key is
     * downloaded and no row is recorded, so the listener updates no list item. With a LipsMusic,
     * the row is marked 2 and its URL is mapped to its position before the download starts, so the
     * listener callbacks can find it.
     */
    public void onEventMainThread(DownloadEvent event) {
        if (event.getLipsMusic() == null) {
            DownloadUtils.getInstance().download(SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, "") + ByteEncrypt.decrypt(event.getMusicKey()), DirManager.getBgMusicDir(), ByteEncrypt.decrypt(event.getMusicKey()));
        } else {
            Logger.e("VIEW_LOG", "DownloadEvent:" + SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, "") + event.getLipsMusic().getMusicKey());
            event.getLipsMusic().setDownloadState(2);
            musicAdapter.notifyDataSetChanged();
            musicDownloadPos.put(SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, "") + event.getLipsMusic().getMusicKey(), event.getPos());
            DownloadUtils.getInstance().download(SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, "") + event.getLipsMusic().getMusicKey(), DirManager.getBgMusicDir(), event.getLipsMusic().getMusicKey());
        }
    }

    /**
     * A clip already in state 2 is ignored, so repeated taps start only one download. The file is
     * saved as the MD5 of its ts URL plus ".ts", and the row's label shows 0% at once.
     */
    public void onEventMainThread(DownloadVideoEvent event) {
        LipsVideoPojo pojo = event.getLipsMusic();
        if (pojo.getDownloadState() != 2) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_result_video_download");
            pojo.setDownloadState(2);
            videoDownloadPos.put(pojo.getTsUrl(), event.getPos());
            updateDownloadProgress(pojo.getTsUrl(), "0%");
            DownloadUtils.getInstance().download(pojo.getTsUrl(), DirManager.getLipsVideoDir(), StringUtils.md5(pojo.getTsUrl()) + ".ts");
        }
    }

    /**
     * Moves the selection tick directly on the visible rows instead of refreshing the whole list;
     * rows outside the visible range are left to the adapter's selection. Nothing changes when the
     * already-selected clip is clicked.
     */
    private void updateCurrentVideo(int clickedPos, LipsVideoPojo lastPojo, LipsVideoPojo clickedPojo) {
        int selectedId = videoAdapter.getSelectedPosition();
        if (!clickedPojo.getKey().equals(lastPojo.getKey())) {
            if (selectedId >= videoListView.getFirstVisiblePosition() && selectedId <= videoListView.getLastVisiblePosition()) {
                ImageView previousImageView = videoAdapter.getSelectIcon(selectedId);
                if (previousImageView != null) {
                    previousImageView.setVisibility(View.INVISIBLE);
                }
            }
            if (clickedPos >= videoListView.getFirstVisiblePosition() && clickedPos <= videoListView.getLastVisiblePosition()) {
                ImageView clickedImageView = videoAdapter.getSelectIcon(clickedPos);
                if (clickedImageView != null) {
                    clickedImageView.setVisibility(View.VISIBLE);
                }
            }
            videoAdapter.setSelectedVideo(clickedPojo);
        }
    }

    /**
     * Callers put the URL into videoDownloadPos first. Only the label of a visible row is updated,
     * and its click handler is removed while the download runs.
     */
    void updateDownloadProgress(String musicUrl, String progress) {
        int pos = videoDownloadPos.get(musicUrl);
        if (pos >= videoListView.getFirstVisiblePosition() && pos <= videoListView.getLastVisiblePosition()) {
            TextView textView = videoAdapter.getDownloadText(musicUrl);
            if (textView != null) {
                textView.setText(progress);
                textView.setOnClickListener(null);
            }
        }
    }

    /**
     * Hides the download label of a finished row when that row is visible.
     */
    void hideVideoItem(String url) {
        int pos = videoDownloadPos.get(url);
        if (pos >= videoListView.getFirstVisiblePosition() && pos <= videoListView.getLastVisiblePosition()) {
            TextView textView = videoAdapter.getDownloadText(url);
            if (textView != null) {
                textView.setVisibility(View.GONE);
                textView.setOnClickListener(null);
            }
        }
    }

    /**
     * Turns the label into a retry control that posts both download events again.
     */
    void showDownloadFailed(LipsVideoPojo pojo) {
        int pos = videoDownloadPos.get(pojo.getTsUrl());
        if (pos >= videoListView.getFirstVisiblePosition() && pos <= videoListView.getLastVisiblePosition()) {
            TextView textView = videoAdapter.getDownloadText(pojo.getTsUrl());
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.download_failed);
                textView.setOnClickListener((view) -> onMusicPlayClick(pojo, pos, view));
            }
        }
    }

    /**
     * Tapping a failed row downloads the clip and its background track again.
     */
    static void onMusicPlayClick(LipsVideoPojo pojo, int pos, View view) {
        EventBus.getDefault().post(new DownloadVideoEvent(pojo, pos));
        EventBus.getDefault().post(new DownloadEvent(pojo.getBgmKey()));
    }

    public static boolean isYingyongbaoChannel() {
        // 渠道名在构建时已固定
        return "googleplay".equals("yingyongbao");
    }

    /**
     * Uses the image loader's disk-cached copy of the cover when that file exists. Otherwise it
     * falls back to wm.png in the watermark directory, which is created once from the default feed
     * drawable scaled to 640 by 360; later calls reuse that file.
     */
    private String getWatermarkPath(String imageUrl) {
        String imagePath = ImageLoader.getInstance().getDiskCache().get(imageUrl).getPath();
        File originFile = new File(imagePath);
        if (!originFile.exists()) {
            String path = DirManager.getWmDir();
            String fileName = "wm.png";
            imagePath = path + fileName;
            File file = new File(imagePath);
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.feed_default);
                bitmap = Bitmap.createScaledBitmap(bitmap, 640, 360, true);
                imagePath = FileUtils.saveBitmapAsPng(bitmap, path, fileName, 50);
            }
        }
        return imagePath;
    }

    /**
     * Logs share success or failure with the platform name; cancellations are not logged.
     */
    private class ShareListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            MobclickAgent.onEvent(getActivity(), "lips_share_success", platform.getName());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            MobclickAgent.onEvent(getActivity(), "lips_share_failed", platform.getName());
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * Shared by music and video downloads. Each callback returns when the fragment is detached,
     * then looks the URL up in both maps, so a URL updates only the list it was registered in.
     */
    private DownloadUtils.OnDownLoadListener downloadListener = new DownloadUtils.OnDownLoadListener() {
        @Override
        public void onComplete(String url, File file) {
            if (getActivity() == null) {
                return;
            }
            if (musicDownloadPos.containsKey(url)) {
                int pos = musicDownloadPos.get(url);
                // State 3 marks the track as ready, so the next click selects it.
                musicList.get(pos).setDownloadState(3);
                musicAdapter.notifyDataSetChanged();
            }

            if (videoDownloadPos.containsKey(url)) {
                int pos = videoDownloadPos.get(url);
                videoList.get(pos).setDownloadState(3);
                hideVideoItem(url);
            }
        }

        @Override
        public void onError(String url, Exception e, String error) {
            if (getActivity() == null) {
                return;
            }
            if (musicDownloadPos.containsKey(url)) {
                int pos = musicDownloadPos.get(url);
                // State 1 lets the next click start the download again.
                musicList.get(pos).setDownloadState(1);
                musicAdapter.notifyDataSetChanged();
            }
            if (videoDownloadPos.containsKey(url)) {
                int pos = videoDownloadPos.get(url);
                videoList.get(pos).setDownloadState(1);
                showDownloadFailed(videoList.get(pos));
            }

        }

        @Override
        public void onProgress(String key, float current, float total) {
            if (getActivity() == null) {
                return;
            }
            if (videoDownloadPos.containsKey(key)) {
                // The percentage is truncated: current 512 of total 2048 shows "25%". Only clip
                // downloads show progress; tracks only change state.
                updateDownloadProgress(key, (int) (current * 100 / total) + "%");
            }
        }
    };
}
