/*
 * Runs a hold-to-record speech screen: pressing the record button starts cloud speech recognition
 * into a wav file, sliding the finger above the button arms cancellation, and releasing either
 * cancels or stops and waits for the final result. Recognizer callbacks stream volume levels and
 * text segments. The volume levels drive the speaker icons and the timePoints list of sound and
 * silence boundaries, and the text segments are merged into recognizedText. When the last segment
 * arrives, onRecordFinished checks for sensitive words and script length, then submitRecording
 * hands the audio path, text, time points and tags to SelectActorsActivity.start. A pager of
 * scripts, cached in SharedPreferences and refreshed through DataClient, sits above the button
 * with a leading free-create page, and setRecordState switches the controls between NORMAL,
 * RECORDING and RECORD_CANCEL.
 */
package com.lorrarex.zeus.fragment;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.SelectActorsActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.Dialogue;
import com.lorrarex.zeus.api.model.Script;
import com.lorrarex.zeus.api.model.ScriptList;
import com.lorrarex.zeus.api.model.TagList;
import com.lorrarex.zeus.api.model.TagPojo;
import com.lorrarex.zeus.event.ScriptHintEvent;
import com.lorrarex.zeus.event.User3GEvent;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.DownloadUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.JsonParser;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.lorrarex.zeus.widget.TabMenuLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecordAudioFragment extends Fragment{


    ImageView imageviewClose;
    TextView textviewRecord;
    NewYearView viewBg;
    TextView textviewTime;
    Button buttonRecord;
    TextView textviewSpeak;
    ImageView imageviewMouse;
    ImageView imageviewRecordSign;
    ImageView imageviewRecording;
    TextView textviewRecordHint;
    ImageView imageviewVolumeLeft;
    ImageView imageviewVolumeRight;
    TabMenuLayout tabMenu;
    ViewPager viewpagerText;
    PercentRelativeLayout layoutRecord;
    RelativeLayout layoutClose;
    /**
     * Frame animation taken from imageviewMouse's background in initView; it starts with each take
     * and stops on entering NORMAL or on a page change.
     */
    AnimationDrawable micAnimation;
    /**
     * Each dialog field is built on first use by its show method and reused afterwards.
     */
    private DialogFragment gprsDialog;
    private DialogFragment noNetworkDialog;
    private DialogFragment noSpeechDialog;
    private DialogFragment sensitiveDialog;
    // 语音听写对象
    private SpeechRecognizer recognizer;
    /**
     * Seconds left in the current take; resetCountdown sets it to 20 and countdownTask counts it
     * down.
     */
    int remainingSeconds = 20;
    Handler handler = new Handler();
    private MyPagerAdapter pagerAdapter;
    private ConcurrentHashMap<String, Integer> sessionCounts = new ConcurrentHashMap<>();
    private String engineType = "cloud";
    /**
     * Recognition text keyed by each result's "sn" value. The LinkedHashMap keeps first-arrival
     * order, so a segment sent again under the same sn replaces its text in place while the join
     * order stays fixed.
     */
    private HashMap<String, String> resultSegments = new LinkedHashMap<>();
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            onRecognizerInit(code);
        }
    };
    public View rootView;
    boolean isPressing = false;
    private DialogFragment scriptHintDialog;
    /**
     * Current look of the record controls; change it only through setRecordState, which compares
     * the new state against this one to pick the scale animation.
     */
    RecordState state=RecordState.NORMAL;
    /**
     * Set when a take is released in the cancel zone. It suppresses the error and no-speech
     * dialogs and stops onRecordFinished from submitting, until startRecording clears it.
     */
    boolean isCanceled=false;
    /**
     * Set by a User3GEvent; until then a press without Wi-Fi shows the mobile-data dialog instead
     * of recording.
     */
    boolean allow3G = false;
    /**
     * Set once the countdown shows its last seconds, so that moving back from the cancel zone to
     * RECORDING keeps the countdown text instead of the normal hint.
     */
    boolean isCountdownWarning = false;
    String recognizedText;
    /**
     * Pager position used to select the initial page and to pick the script title for analytics;
     * it starts at 1 because page 0 is the free-create entry inserted by setupViewPager.
     */
    int currentPage=1;
    List<Script> scripts;
    /**
     * True from a non-cancel stop until the state returns to NORMAL; while it is set, new presses
     * are ignored.
     */
    boolean isDecoding = false;
    /**
     * Script pages by position, filled as MyPagerAdapter.getItem creates them; onRecordFinished
     * reads the current page's dialogue from this map.
     */
    private HashMap<Integer, android.support.v4.app.Fragment> fragmentMap = new HashMap<>();
    /**
     * Posted at once by resetCountdown, then reposted every second. Trace: the first run sees 20,
     * the runs that see 5 down to 1 (about 15 to 19 seconds in) show the remaining-time text, and
     * the run that sees 0, about 20 seconds in, calls stopRecording instead of reposting.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds <= 0) {
                stopRecording();
            } else {
                if (remainingSeconds <= 5) {
                    isCountdownWarning = true;
                    // While the finger is above the button, the cancel hint takes precedence over
                    // the countdown text.
                    if(state!=RecordState.RECORD_CANCEL){
                        textviewSpeak.setText(String.format(getString(R.string.record_left_time), remainingSeconds));
                        textviewSpeak.setTextColor(Color.WHITE);
                    }
                }
                remainingSeconds--;
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };
    /**
     * Wall-clock times in ms. silenceStartTime is 0 while sound is present; otherwise it holds the
     * moment the volume dropped to zero.
     */
    long recordStartTime = 0;
    long silenceStartTime = 0;
    long lastVolumeTime;
    /**
     * Millisecond offsets from recordStartTime marking where sound stretches start and end.
     * onVolumeChanged builds the list, onRecordFinished closes it, and it is passed on to
     * SelectActorsActivity.
     */
    ArrayList<Integer> timePoints=new ArrayList<>();

    enum RecordState {
        NORMAL,
        RECORDING,
        RECORD_CANCEL
    }

    public RecordAudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation. Only the first pass inflates and wires
        // listeners in initView. Later passes detach the view from its old parent, because a view
        // can have only one parent, then rebind the fields cleared by ButterKnife.reset and
        // recreate the recognizer that onDestroyView destroyed.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_record_audio1, container, false);
            ButterKnife.inject(this,rootView);
            initRecognizer();
            initView();
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent!=null) {
                parent.removeView(rootView);
            }
            ButterKnife.inject(this,rootView);
            initRecognizer();
        }
        // Paired with the unregister in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);
        return rootView;
    }


    /**
     * Fetches the script list and caches it as JSON before setupViewPager inserts the free-create
     * entry, so the cached copy never holds that entry. The getActivity check drops replies that
     * arrive after the fragment has left its activity. A failure is ignored, which leaves any
     * cached pages in place.
     */
    private void loadScripts() {
        DataClient.api.getScriptList(new Callback<ScriptList>() {
            @Override
            public void success(ScriptList scriptList, Response response) {
                if(scriptList!=null&&scriptList.isSuccess()&&getActivity()!=null){
                    scripts=scriptList.getList();
                    SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.RECORD_SCRIPT_MENU_LIST, new Gson().toJson(scriptList.getList()));
                    setupViewPager(scripts);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Mutates the given list by inserting a free-create Script with id -1 at index 0, then builds
     * a new adapter on every call, so the cached list and the fetched list each replace the pager
     * contents. The page margin is 4dp in pixels, for example 8 px at density 2.
     */
    private void setupViewPager(List<Script> scripts) {
        Script freeCreate=new Script();
        freeCreate.setContent(ZeusApplication.getContext().getString(R.string.free_create));
        freeCreate.setId(-1L);
        scripts.add(0, freeCreate);
        pagerAdapter = new MyPagerAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), scripts);
        viewpagerText.setAdapter(pagerAdapter);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewpagerText.setPageMargin(pageMargin);
        tabMenu.setViewPager(viewpagerText);
        // currentPage survives the rebuild, so the pager reopens on the last selected page.
        viewpagerText.setCurrentItem(currentPage);
    }

    /**
     * Creates a recognizer whose init callback goes to onRecognizerInit, and empties the audio
     * directory, which removes any wav left from an earlier view.
     */
    private void initRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(getActivity(), initListener);
        FileUtils.clearDirectory(DirManager.getAudioDir());
    }


    @Override
    public void onResume() {
        super.onResume();
        viewBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewBg.pause();
    }


    private void initView() {
        int color = SkinManager.getLipsTabMenuBg();
        // A value of -1 skips recoloring and keeps the layout's own colors; the indicator color
        // below follows the same rule.
        if (color!=-1) {
            tabMenu.setBackgroundColor(color);
            layoutRecord.setBackgroundColor(color);
            layoutClose.setBackgroundColor(color);
        }
        int indicatorColor = SkinManager.getLipsTabMenuSelect();
        if (indicatorColor!=-1) {
            tabMenu.setIndicatorColor(indicatorColor);
        }
        // Starts at the NORMAL scale, which setRecordState animates away from and back to.
        imageviewRecording.setScaleX(0.1454f);
        imageviewRecording.setScaleY(0.1454f);
        imageviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReboundAnimUtils.playBounceAnimation(imageviewClose, new ReboundAnimUtils.Callback() {
                    @Override public void onFinished() {
                        finishActivity();
                    }
                });
            }
        });
        imageviewMouse.setVisibility(View.GONE);
        micAnimation = (AnimationDrawable) imageviewMouse.getBackground();
        // Press-and-hold logic. DOWN starts a take only when a network is available and, unless
        // allow3G is set, only over Wi-Fi. UP cancels if the finger ended in the cancel state and
        // stops otherwise. MOVE switches between RECORDING and RECORD_CANCEL.
        buttonRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A blocked press is consumed here; its matching UP still reaches
                        // stopRecording, which does nothing because the recognizer is not
                        // listening.
                        if (isDecoding) {
                            return true;
                        }
                        if(!DeviceUtils.isNetworkAvailable(getActivity())){
                            showNoNetworkDialog();
                            return true;
                        }
                        if(!allow3G&&!DeviceUtils.isWifiConnected(getActivity())){
                            showGprsDialog();
                            return true;
                        }else {
                            isPressing=true;
                            startRecording();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isPressing=false;
                        if(state==RecordState.RECORD_CANCEL){
                            isCanceled =true;
                            cancelRecording();
                        }else {
                            stopRecording();
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_MOVE:
                        if(state!=RecordState.NORMAL){
                            // Any point above the button's top edge arms cancel. Returning to
                            // RECORDING needs the point back inside the button's bounds, so
                            // sliding off the sides or bottom keeps the current state.
                            if(event.getY()<0){
                                setRecordState(RecordState.RECORD_CANCEL);
                            }else {
                                float x = event.getX();
                                float y = event.getY();
                                if(x>=0&&x<=buttonRecord.getWidth()&&y>=0&&y<=buttonRecord.getHeight()){
                                    setRecordState(RecordState.RECORDING);
                                }
                            }
                        }

                        break;
                }
                // Returning false lets the Button process the event as well.
                return false;
            }
        });
        // Delayed by 200 ms; restoreScripts checks getActivity because the fragment may have
        // detached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreScripts();
            }
        }, 200);
        tabMenu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0, the free-create page, shows imageviewMouse; the animation is
                // stopped either way and restarted by startRecording.
                if (position == 0) {
                    imageviewMouse.setVisibility(View.VISIBLE);
                    micAnimation.stop();
                } else {
                    imageviewMouse.setVisibility(View.GONE);
                    micAnimation.stop();
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    final void finishActivity() {
        getActivity().finish();
    }

    /**
     * Shows the cached scripts first, if there are any, then always refreshes from the network;
     * the network reply builds a second adapter that replaces the cached one.
     */
    final void restoreScripts() {
        if (getActivity() == null) {
            return;
        }
        String scriptString = SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.RECORD_SCRIPT_MENU_LIST, "");
        if (!TextUtils.isEmpty(scriptString)) {
            scripts = new Gson().fromJson(scriptString, new TypeToken<List<Script>>() {
            }.getType());
            setupViewPager(scripts);
        }
        loadScripts();
    }

    /**
     * Runs only when audio.wav exists as a file and the network is connected. If tags are cached,
     * it starts SelectActorsActivity right away with them. In both cases it refreshes tags in the
     * background; loadTags starts the activity only when no tags were cached.
     */
    private void submitRecording() {
        File file = new File(DirManager.getAudioDir()+"audio.wav");
        if(file.exists()&&file.isFile()){
            if(NetworkUtils.isNetworkConnected(getActivity())) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_success");
                MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_video_page_enter");
                String free_create = getString(R.string.free_create);
                String scriptTitle = free_create;
                // Falls back to the free-create title when the list is missing or has no entry at
                // currentPage.
                if (scripts != null && scripts.size() > currentPage) {
                    scriptTitle = scripts.get(currentPage).getContent();
                }
                MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_by_script", scriptTitle);
                final String tagJson = SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.LIPS_TAG, "");
                if (!TextUtils.isEmpty(tagJson)) {
                    ArrayList<TagPojo> tags = new Gson().fromJson(tagJson, new TypeToken<List<TagPojo>>() {
                    }.getType());
                    SelectActorsActivity.start(getActivity(),DirManager.getAudioDir()+"audio.wav", recognizedText, timePoints, tags, 0);
                }
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadTags(tagJson);
                    }
                });
            } else {
                ToastUtil.showToast(R.string.network_error);
            }
        }
    }

    /**
     * Caches the fetched tags as JSON for the next submit. tag is the cached JSON the caller saw;
     * when it is empty, the caller has not started the activity, so this reply starts it with the
     * fresh tags.
     */
    private void loadTags(final String tag) {
        DataClient.api.getTagList(new Callback<TagList>() {
            @Override
            public void success(TagList tagList, Response response) {
                if (getActivity() == null) {
                    return;
                }
                SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.LIPS_TAG, new Gson().toJson(tagList.getList()));
                if (TextUtils.isEmpty(tag)) {
                    SelectActorsActivity.start(getActivity(),DirManager.getAudioDir()+"audio.wav", recognizedText, timePoints, tagList.getList(), 0);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Clears the countdown, the text and the segments before entering RECORDING, so the results of
     * this take start from empty. configureRecognizer must run before startListening so that its
     * parameters and audio path apply to this take. A non-zero return from startListening is only
     * reported in a toast.
     */
    final void startRecording() {
        if(viewpagerText.getCurrentItem()==0) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_by_origin");
        }
        resetCountdown();
        textviewRecord.setText("");
        recognizedText="";
        resultSegments.clear();
        setRecordState(RecordState.RECORDING);
        isCanceled=false;
        isCountdownWarning = false;
        configureRecognizer();
        micAnimation.start();
        int ret = recognizer.startListening(recognizerListener);
        if (ret != 0) {
            ToastUtil.showToast("识别失败,错误码："+ret);
        }
    }

    /**
     * Removing before posting keeps a single countdown chain; otherwise a second press would count
     * down twice per second.
     */
    private void resetCountdown() {
        remainingSeconds=20;
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }

    /**
     * Acts only while the recognizer is listening, so extra calls from UP, the countdown and
     * onDestroyView do nothing. On a normal stop it marks decoding, shows the decoding text and
     * halts the countdown; the final text then arrives through onResult.
     */
    final void stopRecording() {
        if (recognizer.isListening()) {
            if (!isCanceled) {
                isDecoding = true;
                textviewSpeak.setText(R.string.audio_decoding);
                handler.removeCallbacks(countdownTask);
            }
            recognizer.stopListening();
        }
    }

    /**
     * The recognizer is dropped without a result, and entering NORMAL stops the countdown and
     * shrinks the controls.
     */
    final void cancelRecording() {
        recognizer.cancel();
        setRecordState(RecordState.NORMAL);
    }

    private RecognizerListener recognizerListener=new RecognizerListener(){
        boolean hasEndedSpeech=false;
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Logger.d("VIEW_LOG", "返回音频数据：" + bytes.length + " volume:" + i);
            if (i != 0) {
                lastVolumeTime = System.currentTimeMillis();
                if (silenceStartTime != 0 && lastVolumeTime - silenceStartTime > 600) {
                    if (timePoints.isEmpty()) {
                        if (silenceStartTime - recordStartTime > 0) {
                            timePoints.add(0);
                            timePoints.add((int) (silenceStartTime - recordStartTime));
                            timePoints.add((int) (lastVolumeTime - recordStartTime));
                        } else {
                            timePoints.add((int) (lastVolumeTime - recordStartTime));
                        }
                    } else {
                        timePoints.add((int) (silenceStartTime - recordStartTime));
                        timePoints.add((int) (lastVolumeTime - recordStartTime));
                    }
                } else if (silenceStartTime == recordStartTime) {
                    timePoints.add(0);
                }
                silenceStartTime = 0;
            } else {
                if (silenceStartTime == 0) {
                    silenceStartTime = System.currentTimeMillis();
                }
            }
            updateVolumeIcon(i);
        }

        @Override
        public void onBeginOfSpeech() {
            hasEndedSpeech=false;
            recordStartTime = System.currentTimeMillis();
            silenceStartTime = recordStartTime;
            timePoints.clear();
        }

        @Override
        public void onEndOfSpeech() {
            hasEndedSpeech=true;
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Logger.d("UI", recognizerResult.getResultString());
            onRecognizeResult(recognizerResult, isLast);
        }

        // Returns to NORMAL first, which also clears isDecoding. Error code 20001 shows the
        // no-network dialog even after a cancel. 10118 shows the no-speech dialog, and any other
        // code shows a toast and logs an analytics event, both only when the take was not
        // canceled.
        @Override
        public void onError(SpeechError error) {
            setRecordState(RecordState.NORMAL);
            if (error.getErrorCode() == 20001) {
                showNoNetworkDialog();
            } else if (error.getErrorCode() == 10118) {
                if(!isCanceled) {
                    showNoSpeechDialog();
                }
            } else {
                if(!isCanceled) {
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", error.getPlainDescription(false));
                    ToastUtil.showToast(error.getPlainDescription(false));
                }
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Maps the level to five icon pairs: 0, 1-7, 8-14, 15-24, and 25 or more; for example, 10
     * picks the _2 icons. A negative level matches no band and leaves the icons unchanged.
     */
    final void updateVolumeIcon(int volume) {
        if(volume==0){
            imageviewVolumeLeft.setImageResource(R.drawable.icon_speaker_voice_0);
            imageviewVolumeRight.setImageResource(R.drawable.icon_speaker_voice_0_right);
        }else if(volume>=1&&volume<=7){
            imageviewVolumeLeft.setImageResource(R.drawable.icon_speaker_voice_1);
            imageviewVolumeRight.setImageResource(R.drawable.icon_speaker_voice_1_right);
        }else if(volume>=8&&volume<=14){
            imageviewVolumeLeft.setImageResource(R.drawable.icon_speaker_voice_2);
            imageviewVolumeRight.setImageResource(R.drawable.icon_speaker_voice_2_right);
        }else if(volume>=15&&volume<=24){
            imageviewVolumeLeft.setImageResource(R.drawable.icon_speaker_voice_3);
            imageviewVolumeRight.setImageResource(R.drawable.icon_speaker_voice_3_right);
        }else if(volume>=25){
            imageviewVolumeLeft.setImageResource(R.drawable.icon_speaker_voice_4);
            imageviewVolumeRight.setImageResource(R.drawable.icon_speaker_voice_4_right);
        }
    }

    /**
     * Returns to NORMAL, then acts only for a take that was not canceled. Sensitive words stop the
     * submit. Otherwise it closes timePoints with the silence start if the take ended silent, or
     * with the current time if it ended in sound. If the text is shorter than half the current
     * dialogue (9 chars against 20 gives 18 < 20), it shows the script hint instead of submitting;
     * 10 chars would submit.
     */
    private void onRecordFinished() {
        setRecordState(RecordState.NORMAL);
        if(!isCanceled) {
            if (DictManager.hasSensitiveWord(recognizedText)) {
                showSensitiveDialog();
            } else {
                long recordEndTime = System.currentTimeMillis();
                if (silenceStartTime != 0) {
                    timePoints.add((int) (silenceStartTime - recordStartTime));
                } else {
                    timePoints.add((int) (recordEndTime - recordStartTime));
                }
                // The cast holds because getItem creates only LipsScriptFragment pages.
                LipsScriptFragment lipsScriptFragment = (LipsScriptFragment) fragmentMap.get(viewpagerText.getCurrentItem());
                if (null != lipsScriptFragment) {
                    Dialogue dialogue = lipsScriptFragment.getCurrentDialogue();
                    if (null != dialogue && recognizedText.length() * 2 < dialogue.getContent().length()) {
                        showScriptHintDialog();
                        return;
                    }
                }
                submitRecording();
            }
        }
    }

    /**
     * Ignores a call for the current state, so an animation plays only on a real change. Scales:
     * NORMAL 0.1454, RECORDING 0.6364, RECORD_CANCEL 1.0, and each change animates from the old
     * scale to the new one; for example, RECORDING to RECORD_CANCEL runs 0.6364 to 1.0. state is
     * assigned last because the switch reads the old value.
     */
    private void setRecordState(RecordState newState){
        if(newState==state){
            return;
        }
        Logger.d("VIEW_LOG", newState.name());
        switch (newState){
            case NORMAL:
                isDecoding = false;
                micAnimation.stop();
                textviewTime.setVisibility(View.INVISIBLE);
                textviewSpeak.setText(R.string.speak_record_hint);
                textviewSpeak.setTextColor(Color.WHITE);
                imageviewRecordSign.setBackgroundResource(R.drawable.circle_line);
                textviewRecordHint.setText(R.string.touch_speak);
                imageviewVolumeLeft.setImageResource(R.drawable.icon_speaker_voice_0);
                imageviewVolumeRight.setImageResource(R.drawable.icon_speaker_voice_0_right);
                if(state == RecordState.RECORDING){
                    animateMicScale(0.6364f,0.1454f);
                } else if(state == RecordState.RECORD_CANCEL){
                    animateMicScale(1.0f, 0.1454f);
                }
                // Entering NORMAL stops the countdown on the error, cancel and finish paths alike.
                handler.removeCallbacks(countdownTask);
                break;
            case RECORDING:
                // Keeps the remaining-time text once the countdown warning has started.
                if (!isCountdownWarning) {
                    textviewSpeak.setText(R.string.keep_speak_cancel);
                    textviewSpeak.setTextColor(Color.WHITE);
                }
                imageviewRecordSign.setBackgroundResource(R.drawable.circle_record_sign);
                textviewRecordHint.setText(R.string.keep_speak);
                if(state==RecordState.NORMAL){
                    animateMicScale(0.1454f,0.6364f);
                }else if(state==RecordState.RECORD_CANCEL){
                    animateMicScale(1.0f, 0.6364f);
                }
                break;
            case RECORD_CANCEL:
                textviewSpeak.setText(R.string.move_up_cancel);
                textviewSpeak.setTextColor(Color.RED);
                imageviewRecordSign.setBackgroundResource(R.drawable.circle_record_sign);
                textviewRecordHint.setText(R.string.keep_speak);
                if(state==RecordState.NORMAL){
                    animateMicScale(0.1454f,1.0f);
                }else if(state==RecordState.RECORDING){
                    animateMicScale(0.6364f,1.0f);
                }
                break;
        }
        state=newState;
    }

    /**
     * Both axes animate together over 100 ms.
     */
    private void animateMicScale(float start,float end){
        Logger.d("VIEW_LOG", start + "   " + end);
        ObjectAnimator.ofFloat(imageviewRecording, "scaleX", start, end).setDuration(100).start();
        ObjectAnimator.ofFloat(imageviewRecording, "scaleY", start, end).setDuration(100).start();
    }

    /**
     * Each result's text is stored under its sn; if the JSON fails to parse, sn stays null and the
     * text goes under the null key, which HashMap allows. All segments are joined in map order to
     * rebuild recognizedText on every call. Only the last result acts: non-empty text goes to
     * onRecordFinished, and empty text shows the no-speech dialog unless the take was canceled,
     * then returns to NORMAL.
     */
    private void onRecognizeResult(RecognizerResult recognizerResult, boolean isLast) {
        String text = JsonParser.parseResult(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSegments.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultSegments.keySet()) {
            resultBuffer.append(resultSegments.get(key));
        }
        recognizedText=resultBuffer.toString();
        if(isLast&& !TextUtils.isEmpty(recognizedText)){
            onRecordFinished();
        }else if(isLast&&TextUtils.isEmpty(recognizedText)){
            if(!isCanceled) {
                showNoSpeechDialog();
            }
            setRecordState(RecordState.NORMAL);
        }
    }

    /**
     * Clears the params entry, then sets this take's options: cloud engine, JSON results,
     * Mandarin, and wav output written to audio.wav in the audio directory. The file is created
     * first if it is missing or not a regular file; a creation failure is only printed.
     */
    public void configureRecognizer(){
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("vad_bos","20000");
        recognizer.setParameter("vad_eos","20000");
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("audio_format","wav");
        if(!new File(DirManager.getAudioDir()+"audio.wav").exists()||!new File(DirManager.getAudioDir()+"audio.wav").isFile()){
            try {
                new File(DirManager.getAudioDir()+"audio.wav").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        recognizer.setParameter("asr_audio_path", DirManager.getAudioDir() + "audio.wav");
        recognizer.setParameter("asr_dwa", "1");
    }

    /**
     * Each show method builds its dialog on first use, skips adding it while it is already added,
     * and commits with commitAllowingStateLoss so that the transaction runs even after the state
     * has been saved; all of these dialogs attach to R.id.container.
     */
    private void showScriptHintDialog() {
        if (scriptHintDialog == null) {
            scriptHintDialog = DialogFragment.createDoubleDialog(R.drawable.popup_cancel, R.string.record_script_hint, R.string.continue_to_load, R.string.record_again);
        }
        if(!scriptHintDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, scriptHintDialog).commitAllowingStateLoss();
        }
    }

    public void showGprsDialog() {
        if(gprsDialog==null) {
            gprsDialog = DialogFragment.createDoubleDialogWithShowType(R.drawable.popup_wifi, R.string.gprs_tip, R.string.continue_to_load, R.string.cancel, 1);
        }
        if(!gprsDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, gprsDialog).commitAllowingStateLoss();
        }
    }

    /**
     * The failure event is logged before the isAdded check, so it counts even when the dialog is
     * already showing.
     */
    public void showNoNetworkDialog() {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", "无网络");
        if(noNetworkDialog==null) {
            noNetworkDialog = DialogFragment.createSingleDialog(R.drawable.popup_nosignal, R.string.no_network, R.string.i_know);
        }
        if(!noNetworkDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, noNetworkDialog).commitAllowingStateLoss();
        }
    }

    public void showNoSpeechDialog() {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", "无文字");
        if (noSpeechDialog == null) {
            noSpeechDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.no_speak_dialog_hint, R.string.i_know);
        }
        if(!noSpeechDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, noSpeechDialog).commitAllowingStateLoss();
        }
    }

    public void showSensitiveDialog() {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", "敏感词");
        if (sensitiveDialog == null) {
            sensitiveDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.sensitive_dialog_hint, R.string.i_know);
        }
        if(!sensitiveDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, sensitiveDialog).commitAllowingStateLoss();
        }
    }

    /**
     * stopRecording and cancel must run before destroy because both use the recognizer. The
     * countdown is removed here because stopRecording leaves it running when the recognizer is not
     * listening. Resetting the fields and unregistering from the bus mirror onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRecording();
        recognizer.cancel();
        recognizer.destroy();
        handler.removeCallbacks(countdownTask);
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        DownloadUtils.getInstance().setOnDownLoadListener(null);
    }

    /**
     * Allows recording over mobile data for the rest of this fragment instance's life.
     */
    public void onEventMainThread(User3GEvent event) {
        allow3G=true;
    }

    /**
     * Submits despite the short-text hint; besides onRecordFinished, this is the only caller of
     * submitRecording.
     */
    public void onEventMainThread(ScriptHintEvent event) {
        submitRecording();
    }

    /**
     * Page titles come from each Script's content, and getItem records each page it creates in
     * fragmentMap under its position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Script> scripts;
        public MyPagerAdapter(FragmentManager fm, List<Script> scripts) {
            super(fm);
            this.scripts=scripts;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return scripts.get(position).getContent();
        }

        @Override
        public int getCount() {
            return scripts.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Passes the Script id along, which is -1 for the free-create page.
            LipsScriptFragment fragment = LipsScriptFragment.newInstance(position, scripts.get(position).getId());
            fragmentMap.put(position, fragment);
            return fragment;
        }
    }

    /**
     * 初始化监听。
     */
    private static void onRecognizerInit(int code) {
    }

}
