/*
 * Runs a lip-sync recording screen: it plays a clip on a TextureView while the user holds the
 * record button, sends the microphone to a speech recognizer, and on a final non-empty transcript
 * without sensitive words opens a preview with the saved audio file. Touches on the button drive
 * startRecording, stopRecording and cancelRecording. The recognizer listener returns results,
 * volume levels and errors, and a Handler runs the progress and countdown ticks. The flags
 * stopped, waitingResult, recording, playing and playerReady, together with recordState, are
 * shared by all of these paths, and resetState returns them to idle. initData must run before the
 * views are used, because it computes the duration that setupRecognizer and the progress timing
 * depend on.
 */
package com.lorrarex.zeus.fragment;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.event.FinishActorEvent;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.JsonParser;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.VideoUtils;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LipsRecordFragment extends Fragment {

    TextureView textureView;
    Button recordButton;
    ImageView coverImageView;
    ImageView volumeLeftImageView;
    ImageView volumeRightImageView;
    ImageView closeImageView;
    ProgressBar progressBar;
    TextView speakTextView;
    TextView recordTextView;
    ImageView recordingImageView;
    NewYearView bgView;
    ImageView playImageView;
    TextView countdownTextView;
    RelativeLayout titlebarLayout;
    PercentRelativeLayout recordLayout;
    MediaPlayer mediaPlayer;
    public View rootView;
    /**
     * stopped is true whenever no recording attempt is live; result and error handling check it so
     * that a session that was already cancelled or finished shows no dialog and does not open the
     * preview.
     */
    boolean stopped = true;
    private RecordState recordState;
    /**
     * waitingResult is raised between releasing the button and the recognizer's final callback;
     * while it is true, every touch on the record button is consumed and ignored.
     */
    private boolean waitingResult = false;
    boolean playerReady = false;
    boolean recording = false;
    boolean playing = false;
    private final String audioFileName = "lipsaudio.wav";
    /**
     * Keyed by each result's sn value; a LinkedHashMap keeps a key's first insertion position when
     * its value is replaced, so parts are joined in first-seen order.
     */
    private final HashMap<String, String> resultMap = new LinkedHashMap<>();
    final Handler handler = new Handler();
    /**
     * progressInterval is the delay in ms between the 100 progress ticks, progress runs from 0 to
     * 100, duration is the clip length in ms, and totalDuration and countdown are whole seconds.
     */
    int progressInterval = 0;
    int progress = 0;
    private double duration = 0;
    private int totalDuration = 0;
    int countdown = 0;
    LipsVideoPojo lipsVideoPojo;
    private String recognizedText;
    private SpeechRecognizer speechRecognizer;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private DialogFragment noNetworkDialog;
    private DialogFragment noSpeakDialog;
    private DialogFragment sensitiveDialog;

    public LipsRecordFragment() {
        recordState = RecordState.NORMAL;
    }

    /**
     * Advances the bar one step per progressInterval while recording; at 100 it ends the recording
     * itself, so a user who keeps holding is stopped when the clip ends. Clearing recording (end
     * of speech, an error or a reset) stops the chain at its next tick.
     */
    final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                progress++;
                progressBar.setProgress(progress);
                if (progress >= 100) {
                    stopRecording();
                } else {
                    handler.postDelayed(this, progressInterval);
                }
            }
        }
    };

    /**
     * Counts the displayed seconds down while the clip plays; the last text shown is 0s, because
     * at -1 the runnable neither updates nor reposts. Pausing the player also ends the chain.
     */
    final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                countdown--;
                if (countdown >= 0) {
                    countdownTextView.setText(countdown + "s");
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Arguments survive re-creation of the fragment; initData reads the clip back under the same
     * key.
     */
    public static LipsRecordFragment newInstance(LipsVideoPojo lipsVideoPojo) {
        LipsRecordFragment fragment = new LipsRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lips_video_object", lipsVideoPojo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view destruction, so a returning fragment reuses it and
        // initData runs only once.
        if (rootView == null) {
            rootView = (View) inflater.inflate(R.layout.fragment_lips_record, container, false);
            ButterKnife.inject(this, rootView);
            initData();
        } else {
            // A View can have only one parent, and adding one that still has a parent throws, so
            // the cached root is first detached from its old container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binding, listener setup and EventBus registration run on every view creation, matching
        // ButterKnife.reset and unregister in onDestroyView.
        ButterKnife.inject(this, rootView);
        initViews();
        initListeners();
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume and pause to the background view.
        bgView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bgView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A recording still in progress when the screen is stopped is cancelled and the screen
        // reset; playback alone only needs the UI reset.
        if (recording) {
            cancelRecording();
            resetState();
        }
        if (playing) {
            resetState();
        }
    }

    private void initData() {
        lipsVideoPojo = (LipsVideoPojo) getArguments().getSerializable("lips_video_object");
        // The recognizer's init code is handed to onSpeechInit, which ignores it.
        speechRecognizer = SpeechRecognizer.createRecognizer(getActivity(), code -> {
            onSpeechInit(code);
        });
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading((Drawable) null).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
        // Metadata errors are swallowed and leave duration at 0, so the model's value below is
        // used instead.
        try {
            duration = VideoUtils.getVideoMetaData(lipsVideoPojo.getMp4Path()).getDuration();
        } catch (Exception e) {
        }
        if (duration <= 0) {
            // The file's duration is in milliseconds, the model's in seconds.
            duration = ((int) (lipsVideoPojo.getDuration() * 1000));
        }
        // setupRecognizer reads duration for its silence timeouts, so it must run after duration
        // is settled.
        setupRecognizer();
        // Example: a model duration of 4.5 s with unreadable metadata gives 4500 ms and an
        // interval of 45 ms; any duration under 100 ms gives an interval of 0, which posts the
        // ticks with no delay.
        progressInterval = ((int) duration) / 100;
    }

    private static void onSpeechInit(int code) {
    }

    private void initViews() {
        int bg = SkinManager.getLipsTabMenuBg();
        // -1 means the skin gives no colour, so both layouts keep their inflated backgrounds.
        if (bg != -1) {
            titlebarLayout.setBackgroundColor(bg);
            recordLayout.setBackgroundColor(bg);
        }
        imageLoader.displayImage(lipsVideoPojo.getImageUrl(), coverImageView, imageOptions, null);
        // 0.1454 is the NORMAL scale that setRecordState animates from and back to.
        recordingImageView.setScaleX(0.1454f);
        recordingImageView.setScaleY(0.1454f);
        // Truncated to whole seconds, so a 4.5 s clip shows 4s.
        totalDuration = (int) lipsVideoPojo.getDuration();
        countdown = totalDuration;
        countdownTextView.setText(countdown + "s");
    }

    private void initListeners() {
        recordButton.setOnTouchListener((view, event) -> {
            return onRecordTouch(view, event);
        });
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new player is built each time a surface becomes available, and preparation is
                // asynchronous, so play requests wait on playerReady.
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(lipsVideoPojo.getMp4Path()));
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(player -> onPlayerPrepared(player));
                    mediaPlayer.setOnCompletionListener(player -> onPlayerCompleted(player));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            void onPlayerPrepared(MediaPlayer player) {
                playerReady = true;
            }

            void onPlayerCompleted(MediaPlayer player) {
                // At the end of a plain playback, the clip is rewound and the play icon is shown
                // again. During a recording the bar is filled instead, leaving progressRunnable to
                // call stopRecording on its next tick.
                if (playing) {
                    playImageView.setVisibility(View.VISIBLE);
                    mediaPlayer.seekTo(0);
                }
                if (recording) {
                    progress = 100;
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Skipped once the fragment is detached. Otherwise the player is stopped, released
                // and dropped, and playerReady is cleared, so play taps do nothing until a new
                // surface prepares a new player.
                if (getActivity() != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    playerReady = false;
                    if (coverImageView != null) {
                        coverImageView.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        closeImageView.setOnClickListener(view -> {
            onCloseClicked(view);
        });
        playImageView.setOnClickListener(view -> {
            onPlayClicked(view);
        });
        textureView.setOnClickListener(view -> {
            onTextureClicked(view);
        });
    }

    /**
     * Returns true to swallow the event while a result is pending or when the network check fails;
     * otherwise returns false, so the Button's own touch handling still receives the gesture.
     */
    private boolean onRecordTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!waitingResult) {
                    if (!DeviceUtils.isNetworkAvailable(getActivity())) {
                        showNoNetworkDialog();
                        return true;
                    }
                    startRecording();
                } else {
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (!waitingResult) {
                    // Releasing after sliding up cancels the recording; releasing anywhere else
                    // submits what was said and rewinds the clip.
                    if (recordState == RecordState.RECORD_CANCEL) {
                        stopped = true;
                        cancelRecording();
                        resetState();
                    } else {
                        stopRecording();
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);
                        }
                    }
                } else {
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE: {
                if (!waitingResult) {
                    // Moves only change the state once a recording has started. A finger above the
                    // button's top edge (negative y, such as -20) selects cancel, and a finger
                    // back inside the button's bounds selects recording; leaving by the sides or
                    // the bottom keeps the current state.
                    if (recordState != RecordState.NORMAL) {
                        if (event.getY() < 0) {
                            setRecordState(RecordState.RECORD_CANCEL);
                        } else if (event.getX() >= 0 && event.getX() <= recordButton.getWidth()) {
                            if (event.getY() >= 0 && event.getY() <= recordButton.getHeight()) {
                                setRecordState(RecordState.RECORDING);
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
            break;
        }
        return false;
    }

    private void onCloseClicked(View view) {
        // finishActivity is passed as the callback of the bounce animation rather than called
        // directly.
        ReboundAnimUtils.playBounceAnimation(closeImageView, () -> finishActivity());
    }

    final void finishActivity() {
        getActivity().finish();
    }

    private void onPlayClicked(View view) {
        // Plays only a prepared player that is not already playing; the play icon hides at once.
        if (playerReady && !mediaPlayer.isPlaying()) {
            playing = true;
            recording = false;
            mediaPlayer.start();
            playImageView.setVisibility(View.GONE);
            // The cover stays up for 150 ms after start; hideCoverView checks getActivity because
            // the fragment may have detached by then.
            handler.postDelayed(() -> hideCoverView(), 150);
        }
    }

    final void hideCoverView() {
        if (getActivity() != null) {
            coverImageView.setVisibility(View.GONE);
        }
    }

    private void onTextureClicked(View view) {
        // Taps pause only in playback mode; during a recording they are ignored.
        if (playing) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns every flag, the bar, the countdown and the volume icons to idle, rewinds a playing
     * clip and removes both pending runnables so that no late tick changes the reset UI.
     * recordState is left alone; callers set it through cancelRecording or setRecordState.
     */
    private void resetState() {
        stopped = true;
        waitingResult = false;
        recording = false;
        progress = 0;
        progressBar.setProgress(0);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
        playImageView.setVisibility(View.VISIBLE);
        countdownTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        countdown = totalDuration;
        countdownTextView.setText(countdown + "s");
        updateVolume(0);
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(countdownRunnable);
    }

    private void startPlayback() {
        // A clip that is already playing is rewound, so a recording always starts at the beginning
        // of the clip; the timers start even when the player is not ready.
        if (mediaPlayer != null && playerReady) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            } else {
                mediaPlayer.start();
            }
        }
        playImageView.setVisibility(View.GONE);
        handler.postDelayed(() -> hideCover(), 200);
        progressBar.setVisibility(View.VISIBLE);
        countdownTextView.setVisibility(View.VISIBLE);
        // The first progress tick comes after one interval and the first countdown tick after one
        // second. A 4500 ms clip with totalDuration 4 fills the bar in about 4.5 s while the text
        // goes 4s, 3s … 0s.
        handler.postDelayed(progressRunnable, progressInterval);
        handler.postDelayed(countdownRunnable, 1000);
    }

    final void hideCover() {
        if (getActivity() != null) {
            coverImageView.setVisibility(View.GONE);
        }
    }

    private void startRecording() {
        // The old transcript is cleared here because onRecognizeResult rebuilds recognizedText
        // from resultMap.
        recognizedText = "";
        resultMap.clear();
        stopped = false;
        // recording must be true before startPlayback posts progressRunnable, because that
        // runnable only ticks while recording.
        recording = true;
        playing = false;
        startPlayback();
        setRecordState(RecordState.RECORDING);
        int result = speechRecognizer.startListening(recognizerListener);
        // A nonzero code from startListening is shown to the user as a toast.
        if (result != 0) {
            ToastUtil.showToast("识别失败,错误码：" + result);
        }
    }

    final void stopRecording() {
        // Acts only while the recognizer is listening, so a second call (for example from the bar
        // reaching 100 after release) does nothing. waitingResult is raised only for a live
        // session and blocks touches until the final result or an error resets the state.
        if (speechRecognizer.isListening()) {
            if (!stopped) {
                waitingResult = true;
            }
            handler.removeCallbacks(progressRunnable);
            handler.removeCallbacks(countdownRunnable);
            speechRecognizer.stopListening();
        }
    }

    private void cancelRecording() {
        // Only the recognizer is cancelled here; both callers follow with resetState to clear the
        // flags, timers and player.
        speechRecognizer.cancel();
        setRecordState(RecordState.NORMAL);
    }

    private void setRecordState(RecordState state) {
        // Repeated requests for the current state do nothing. Each state has a fixed icon scale
        // (NORMAL 0.1454, RECORDING 0.6364, RECORD_CANCEL 1.0), and the switch animates from the
        // old state's scale to the new one, which is why recordState is assigned only afterwards.
        // Example: sliding up while recording animates from 0.6364 to 1.0 and turns the hint red.
        if (state != recordState) {
            Logger.d("VIEW_LOG", state.name());
            switch (state) {
                case NORMAL:
                    // Returning to NORMAL also lifts the touch block that stopRecording set.
                    waitingResult = false;
                    speakTextView.setText(R.string.speak_record_hint);
                    speakTextView.setTextColor(0xffffffff);
                    recordTextView.setText(R.string.touch_speak);
                    if (recordState == RecordState.RECORDING) {
                        animateScale(0.6364f, 0.1454f);
                    } else if (recordState == RecordState.RECORD_CANCEL) {
                        animateScale(1.0f, 0.1454f);
                    }
                    break;
                case RECORDING:
                    speakTextView.setText(R.string.keep_speak_cancel);
                    speakTextView.setTextColor(0xffffffff);
                    if (recordState == RecordState.NORMAL) {
                        animateScale(0.1454f, 0.6364f);
                    } else if (recordState == RecordState.RECORD_CANCEL) {
                        animateScale(1.0f, 0.6364f);
                    }
                    break;
                case RECORD_CANCEL:
                    speakTextView.setText(R.string.move_up_cancel);
                    speakTextView.setTextColor(0xffff0000);
                    recordTextView.setText(R.string.keep_speak);
                    if (recordState == RecordState.NORMAL) {
                        animateScale(0.1454f, 1.0f);
                    } else if (recordState == RecordState.RECORDING) {
                        animateScale(0.6364f, 1.0f);
                    }
                    break;
            }
            recordState = state;
        }
    }

    /**
     * Each partial result is stored under its sn, and the transcript is rebuilt from all stored
     * parts, so a later result with the same sn replaces that part's text in place. Example: sn 1
     * "hello", then sn 2 "world", then sn 1 "hi" gives "hiworld". If the JSON cannot be parsed, sn
     * stays null and the text is stored under the null key.
     */
    private void onRecognizeResult(RecognizerResult result, boolean isLast) {
        String text = JsonParser.parseResult(result.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        recognizedText = resultBuffer.toString();
        // Only the last result ends the session. The state returns to NORMAL; an empty transcript
        // shows the no-speech dialog unless the session was already stopped, and a non-empty one
        // goes on to the word check.
        if (isLast) {
            setRecordState(RecordState.NORMAL);
            if (TextUtils.isEmpty(recognizedText)) {
                if (!stopped) {
                    showNoSpeechDialog();
                    stopped = true;
                }
            } else {
                checkRecognizedText();
            }
        }
    }

    private void checkRecognizedText() {
        // Skipped once stopped, so a cancelled session never reaches the preview. Setting stopped
        // before updateVolume makes the volume icons drop to level 0.
        if (!stopped) {
            if (DictManager.hasSensitiveWord(recognizedText)) {
                showSensitiveDialog();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                stopped = true;
                updateVolume(0);
                goToPreview();
            }
        }
    }

    private void goToPreview() {
        // The recognizer writes the session audio to this path (asr_audio_path in
        // setupRecognizer). The preview opens only if the file exists, while the delayed reset
        // runs either way.
        File file = new File(DirManager.getAudioDir() + audioFileName);
        if (file.exists() && file.isFile()) {
            PreviewActivity.startLips(getActivity(), lipsVideoPojo, recognizedText, file.getAbsolutePath(), new ArrayList<LipsVideoPojo>(), 2);
        }
        // The screen is reset 300 ms after the launch, and only if the fragment is still attached.
        handler.postDelayed(() -> resetAfterDelay(), 300);
    }

    final void resetAfterDelay() {
        if (getActivity() != null) {
            resetState();
        }
    }

    /**
     * 参数设置
     */
    public void setupRecognizer() {// 清空参数
        speechRecognizer.setParameter("params", null);
        speechRecognizer.setParameter("engine_type", "cloud");
        // 设置听写结果格式为json
        speechRecognizer.setParameter("result_type", "json");
        // 设置语言
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("accent", "mandarin");
        // Both silence timeouts are set to the clip length in milliseconds as a decimal string,
        // such as "4500.0", so the limits scale with the clip.
        speechRecognizer.setParameter("vad_bos", String.valueOf(duration));
        speechRecognizer.setParameter("vad_eos", String.valueOf(duration));
        speechRecognizer.setParameter("asr_ptt", "1");
        speechRecognizer.setParameter("audio_format", "wav");
        // The audio file is created ahead of time if it is absent or is not a regular file.
        if (!(new File(DirManager.getAudioDir() + audioFileName).exists()) || !(new File(DirManager.getAudioDir() + audioFileName).isFile())) {
            try {
                new File(DirManager.getAudioDir() + audioFileName).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Points the recognizer at the same path that goToPreview later checks and passes on.
        speechRecognizer.setParameter("asr_audio_path", DirManager.getAudioDir() + audioFileName);
        speechRecognizer.setParameter("asr_dwa", "1");
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // End of speech clears recording, so progressRunnable stops at its next tick.
            recording = false;
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            Logger.d("UI", recognizerResult.getResultString());
            onRecognizeResult(recognizerResult, b);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            Logger.d("VIEW_LOG", "返回音频数据：" + bytes.length + " volume:" + volume);
            // The icon level follows each volume report; see updateVolume for the thresholds.
            updateVolume(volume);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Every error ends the session: the state goes to NORMAL and resetState always runs
            // last. Code 20001 shows the no-network dialog even when stopped; code 10118 shows the
            // no-speech dialog, and other codes log an analytics event and show a toast, both only
            // for a live session.
            recording = false;
            setRecordState(RecordState.NORMAL);
            if (speechError.getErrorCode() == 20001) {
                showNoNetworkDialog();
            } else if (speechError.getErrorCode() == 10118) {
                if (!stopped) {
                    showNoSpeechDialog();
                }
            } else {
                if (!stopped) {
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", speechError.getPlainDescription(false));
                    ToastUtil.showToast(speechError.getPlainDescription(false));
                }
            }
            resetState();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    public void showNoNetworkDialog() {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", "无网络");
        // Each dialog is created once and reused; the isAdded check keeps the same instance from
        // being added twice, and commitAllowingStateLoss lets the add go through even after the
        // activity has saved its state.
        if (noNetworkDialog == null) {
            noNetworkDialog = DialogFragment.createSingleDialog(R.drawable.popup_nosignal, R.string.no_network, R.string.i_know);
        }
        if (!noNetworkDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, noNetworkDialog).commitAllowingStateLoss();
        }
    }

    public void showNoSpeechDialog() {
        // Unlike the network dialog, the no-speech and sensitive-word dialogs reset the screen
        // before they show.
        resetState();
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", "无文字");
        if (noSpeakDialog == null) {
            noSpeakDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.no_speak_dialog_hint, R.string.i_know);
        }
        if (!noSpeakDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, noSpeakDialog).commitAllowingStateLoss();
        }
    }

    public void showSensitiveDialog() {
        resetState();
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_record_failed", "敏感词");
        if (sensitiveDialog == null) {
            sensitiveDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.sensitive_dialog_hint, R.string.i_know);
        }
        if (!sensitiveDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, sensitiveDialog).commitAllowingStateLoss();
        }
    }

    private void updateVolume(int v) {
        // Maps the recognizer volume to five icon levels: 0 or a stopped session gives level 0, 1
        // to 7 gives level 1, 8 to 14 level 2, 15 to 24 level 3, and 25 or more level 4, so a
        // volume of 10 shows level 2. Negative values match no branch and leave the icons
        // unchanged.
        if (stopped || v == 0) {
            volumeLeftImageView.setImageResource(R.drawable.icon_speaker_voice_0);
            volumeRightImageView.setImageResource(R.drawable.icon_speaker_voice_0_right);
        } else if (v >= 1 && v <= 7) {
            volumeLeftImageView.setImageResource(R.drawable.icon_speaker_voice_1);
            volumeRightImageView.setImageResource(R.drawable.icon_speaker_voice_1_right);
        } else if (v >= 8 && v <= 14) {
            volumeLeftImageView.setImageResource(R.drawable.icon_speaker_voice_2);
            volumeRightImageView.setImageResource(R.drawable.icon_speaker_voice_2_right);
        } else if ((v >= 15 && v <= 24)) {
            volumeLeftImageView.setImageResource(R.drawable.icon_speaker_voice_3);
            volumeRightImageView.setImageResource(R.drawable.icon_speaker_voice_3_right);
        } else if (v >= 25) {
            volumeLeftImageView.setImageResource(R.drawable.icon_speaker_voice_4);
            volumeRightImageView.setImageResource(R.drawable.icon_speaker_voice_4_right);
        }
    }

    private void animateScale(float start, float end) {
        Logger.d("VIEW_LOG", start + "   " + end);
        // X and Y are animated by two separate 100 ms animators started together, so the icon
        // scales evenly.
        ObjectAnimator.ofFloat(recordingImageView, "scaleX", start, end).setDuration(100).start();
        ObjectAnimator.ofFloat(recordingImageView, "scaleY", start, end).setDuration(100).start();
    }

    /**
     * EventBus picks this method by its name and calls it on the main thread; the activity
     * finishes for any FinishActorEvent that is not in script mode.
     */
    public void onEventMainThread(FinishActorEvent event) {
        if (!event.isScriptMode()) {
            getActivity().finish();
        }
    }

    /**
     * The gesture states of the record button; setRecordState ties each one to an icon scale and
     * hint texts.
     */
    enum RecordState {
        NORMAL,
        RECORDING,
        RECORD_CANCEL
    }

    /**
     * Undoes the binding and the EventBus registration that onCreateView does each time, while
     * rootView stays cached for reuse.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
}
