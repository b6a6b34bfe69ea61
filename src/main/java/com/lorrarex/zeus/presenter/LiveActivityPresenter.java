/*
 * Drives a live-stream screen: from an Intent it reads a room id and stream path, attaches a
 * LiveFragment, builds a KSYMediaPlayer on the view's video surface and prepares it
 * asynchronously. Player callbacks for prepare, info, size change, error, seek completion and
 * completion update playback state and tell the view to show buffering or playing. onPause2 pauses
 * the player, and once it is prepared onResume seeks ahead by the paused time, while a network
 * receiver toasts when connectivity is lost. handleIntent needs an attached view, and detachView
 * posts the player release to the handler and unregisters the receivers and EventBus.
 */
package com.lorrarex.zeus.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.LiveActivity;
import com.lorrarex.zeus.event.CloseLiveEvent;
import com.lorrarex.zeus.event.MediaPlayerStartEvent;
import com.lorrarex.zeus.fragment.LiveFragment;
import com.lorrarex.zeus.live.model.LiveCommentList;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.VideoSurfaceView;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LiveActivityPresenter extends BasePresenter<LiveActivity> implements LiveFragment.MediaPlayerControl {
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver sessionReceiver;
    /**
     * Set true here and again in initLive; releaseStream calls onStreamReleased only while this is
     * false.
     */
    private boolean initialized = true;

    /**
     * Last connectivity state seen by checkNetwork; starts true, so the first broadcast is
     * compared against a connected state.
     */
    private boolean networkConnected = true;
    private String roomId;
    private String videoPath;
    /**
     * Null until startPlayer builds it, and null again after releaseAndHideView, onError or
     * releaseStream releases it.
     */
    KSYMediaPlayer mediaPlayer;
    Surface surface;
    private VideoSurfaceView surfaceView;
    /**
     * Starts true, so the first onResume with a built player calls start.
     */
    private boolean paused = true;//是否已经暂停
    /**
     * False from startPlayer until onPrepared; while false, start, pause, seekTo, getDuration and
     * getCurrentPosition leave the player alone.
     */
    private boolean prepared;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private long pauseTime = 0;//开始暂停的时间
    private long totalPausedTime = 0;//从进来到现在暂停的总时间
    /**
     * Set by onPause2; onResume uses it with playStartTime to drop paused time from the stay
     * duration.
     */
    private long pauseStartTime;
    private long playStartTime;
    private DisplayMetrics displayMetrics;
    /**
     * -1 means no pending seek; otherwise onSeekComplete retries toward this target.
     */
    private int seekPosition = -1;
    private int seekRetries = 0;
    /**
     * Starts true and is set true again by hideBuffering; while true, buffering start and end
     * events are ignored until onInfo sees a render-start code and clears it.
     */
    private boolean buffering = true;
    private boolean renderStarted;
    private int bufferTimeMaxSec = 5;

    private void onBeforeReset() {
    }

    @Override
    public void start() {
        // Calls made before onPrepared are dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        // Returns -1 before the player is prepared; a long duration is narrowed by the int cast.
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Records the target even when unprepared so onSeekComplete can compare against it, but issues
     * the seek only once prepared; the retry count restarts at 0.
     */
    public void seekTo(final int position) {
        seekPosition = position;
        seekRetries = 0;
        if (mediaPlayer != null && prepared) {

            mediaPlayer.seekTo(position);
        }
    }

    enum LiveStreamState {START, STOP, DESTROY}

    /**
     * Overrides no message handling; it only runs posted Runnables on the looper of the thread
     * that creates the presenter.
     */
    private Handler handler = new Handler() {

    };

    /**
     * Registers with EventBus before starting, and detachView unregisters, so the two calls come
     * in pairs; a null intent finishes the activity instead.
     */
    public void handleIntent(Intent intent) {
        EventBus.getDefault().register(this);
        if (intent != null) {
            beginLive(intent);
        } else {
            this.getView().finish();
        }
    }

    /**
     * Closes the current fragment and starts again without registering with EventBus again; the
     * network receiver is kept because registerNetworkReceiver skips when one exists.
     */
    public void reload(Intent intent) {
        resetPresenter();
        beginLive(intent);
    }

    private void beginLive(Intent intent) {
        initLive(intent);
    }

    private void initLive(Intent intent) {
        initialized = true;
        {
            displayMetrics = new DisplayMetrics();
            // getView is dereferenced here, so initLive needs an attached view.
            WindowManager wm = (WindowManager) this.getView().getContext2().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }

        registerNetworkReceiver();
        showLiveFragment(intent);
    }

    /**
     * hideBuffering runs first and sets buffering true, so buffering events from the new stream
     * are ignored until rendering starts; the room id goes to the fragment under room_id, and
     * videoPath is kept for startPlayer.
     */
    private void showLiveFragment(Intent intent) {
        hideBuffering();
        roomId = intent.getStringExtra("extra_key_room_id");
        videoPath = intent.getStringExtra("his_live_video_path");
        if (this.getView() != null) {
            LiveFragment liveFragment = new LiveFragment();
            Bundle args = new Bundle();
            args.putString("room_id", roomId);
            liveFragment.setArguments(args);
            this.getView().attachFragment(liveFragment);

            // Player setup runs 50 ms later on the handler's thread, after this method has
            // returned, and releaseAndHideView rechecks the view there.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseAndHideView();

                }
            }, 50);
        }
    }

    /**
     * Clears the comments with a null list, then tears down any existing player and builds a new
     * one; with no player it builds directly.
     */
    final void releaseAndHideView() {
        if (this.getView() != null) {
            this.getView().addComments((LiveCommentList) null);
        }
        if (this.getView() != null) {
            if (mediaPlayer != null) {
                // If stop throws, the finally block still resets and releases the player, so this
                // instance is not used again.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.GONE);
                    }
                    // mediaPlayer is null at this point, so resetPlayer goes straight to
                    // startPlayer, which makes the surface visible again.
                    resetPlayer();
                }

            } else {
                resetPlayer();
            }
        }
    }

    /**
     * A non-null player is stopped and reset, then reused by startPlayer without building a new
     * instance.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            try {

                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.reset();
                startPlayer();
            }
        } else {
            startPlayer();
        }
    }

    private void startPlayer() {
        // Cleared first so the control methods ignore the player until the new prepare completes.
        prepared = false;
        try {

            surfaceView = this.getView().getVideoSurface();
            // Attaches the player to the holder's surface whenever the surface changes, which
            // covers a surface that was not yet valid when the player was built.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (mediaPlayer != null) {
                        Surface newSurface = holder.getSurface();
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        // The reference comparison skips setSurface when the holder reports the
                        // same Surface again.
                        if (surface != newSurface) {
                            surface = newSurface;
                            mediaPlayer.setSurface(surface);
                        }
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        // Only the cached reference is dropped, so the next surfaceChanged sees a
                        // different Surface and attaches it.
                        surface = null;
                    }
                }
            });

            if (mediaPlayer == null) {
                surfaceView.setVisibility(View.VISIBLE);
                // Computed once so the time and the signature given to the builder share the same
                // seconds value.
                String timeSec = String.valueOf(System.currentTimeMillis() / 1000);
                mediaPlayer = new KSYMediaPlayer
                        .Builder(ZeusApplication.getContext())
                        .setAccessKey("YOUR_ACCESS_KEY")
                        .setAppId("YOUR_APP_ID")
                        .setSecretKeySign("YOUR_SECRET_KEY_SIGN" + timeSec)
                        .setTimeSec(timeSec)
                        .build();
                Surface current = surfaceView.getHolder().getSurface();
                // A missing or invalid surface is not attached here; surfaceChanged attaches it
                // once it is ready.
                surface = current != null && current.isValid() ? current : null;
                if (surface != null) {
                    mediaPlayer.setSurface(surface);
                }
            }
            mediaPlayer.setLogEnabled(false);
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    onPlaybackCompleted(iMediaPlayer);
                }
            });
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    LiveActivityPresenter.this.onPrepared(iMediaPlayer);
                }
            });
            mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                    return LiveActivityPresenter.this.onInfo(iMediaPlayer, what, i1);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                    LiveActivityPresenter.this.onVideoSizeChanged(iMediaPlayer, i, i1, i2, i3);
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    return LiveActivityPresenter.this.onError(iMediaPlayer, i, i1);
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    LiveActivityPresenter.this.onSeekComplete(iMediaPlayer);
                }
            });
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setBufferTimeMax(bufferTimeMaxSec);
            // The data source and prepareAsync come after every listener is set, so onPrepared and
            // early errors reach this presenter.
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The end of the stream closes the screen after a toast saying the live video has ended.
     */
    private void onPlaybackCompleted(IMediaPlayer iMediaPlayer) {
        if (this.getView() != null) {
            ToastUtil.showToast("视频直播已结束!");
            this.getView().finish();
        }
    }

    /**
     * Stores the video size and marks the player prepared before sizing the surface and starting,
     * so onVideoSizeChanged and the control methods act from here on.
     */
    private void onPrepared(IMediaPlayer iMediaPlayer) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        prepared = true;

        if (mediaPlayer != null && surfaceView != null) {
            surfaceView.setVideoDimension(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            surfaceView.requestLayout();
        }
        try {
            mediaPlayer.start();
            // Jumps to a tenth of the reported duration, e.g. 200000 ms gives 20000 ms; this calls
            // the player directly, so seekPosition is not updated.
            mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * 0.1f));
            this.getView().enableFragmentLayout();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even if start or the seek threw.
        EventBus.getDefault().post(new MediaPlayerStartEvent());
    }

    /**
     * Always returns false. Render-start codes show playing and clear buffering, while buffering
     * start and end change the view only after that has happened.
     */
    final boolean onInfo(IMediaPlayer mediaPlayer, int arg1, int arg2) {
        switch (arg1) {
            case 3:
                showPlaying();
                // falls through: rendering start also ends buffering
            case 50001:
                renderStarted = true;
                buffering = false;
                break;
            case KSYMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!buffering) {
                    showBuffering();
                }
                break;
            case KSYMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!buffering) {
                    showPlaying();
                }
                break;
            default:
                break;
        }
        return false;
    }

    final void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                  int sarNum, int sarDen) {
        // Ignores changes until onPrepared has stored a non-zero size; the new size is read from
        // the player rather than from the arguments.
        if (videoWidth > 0 && videoHeight > 0) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (surfaceView != null) {
                    surfaceView.setVideoDimension(videoWidth, videoHeight);
                    surfaceView.requestLayout();
                }
            }
        }
    }

    /**
     * The grouped codes rebuild the player from scratch and return true as handled; any other code
     * marks the presenter paused, leaves the player as it is and returns false.
     */
    final boolean onError(IMediaPlayer mp, int arg1, int arg2) {
        boolean persist = true;
        switch (arg1) {
            case -1004:
            case KSYMediaPlayer.MEDIA_ERROR_UNKNOWN:
            case KSYMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                hideBuffering();
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.GONE);
                    }
                    resetPlayer();
                }
                break;
            default:
                persist = false;
                paused = true;
                break;
        }
        return persist;
    }

    /**
     * A landing position that differs from the target counts a retry and seeks again; after the
     * third miss, or when there is no target (-1), the target is dropped. Example: a target of
     * 5000 with landings of 4980, 4990 and 4995 gives retries 1 and 2 with re-seeks, and the third
     * miss clears it.
     */
    private void onSeekComplete(IMediaPlayer mediaPlayer) {
        if (mediaPlayer.getCurrentPosition() != seekPosition) {
            seekRetries++;
            if (seekPosition == -1 || seekRetries >= 3) {
                seekPosition = -1;
                seekRetries = 0;
            } else {
                mediaPlayer.seekTo(seekPosition);
            }
        } else {
            seekPosition = -1;
            seekRetries = 0;
        }
    }


    /**
     * Registers only once; later calls while a receiver exists do nothing, and
     * unregisterNetworkReceiver clears the field.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    checkNetwork(context);
                }
            };
            this.getView().getContext2().registerReceiver(networkReceiver, networkFilter);
        }
    }

    /**
     * Shows the network error toast on every broadcast that finds no connection, not only when the
     * state changes; the reconnect branch does nothing.
     */
    private void checkNetwork(Context context) {
        boolean isconnected = NetworkUtils.isNetworkConnected(context);
        if (!isconnected) {
            ToastUtil.showToast(R.string.network_error);
        } else if (!networkConnected) {
            // In case of resuming connecting to network
        }
        networkConnected = isconnected;
    }

    /**
     * Buffering is shown by asking the view to stop live playback; hideBuffering and showPlaying
     * call its start and resume counterparts.
     */
    private void showBuffering() {
        if (this.getView() != null) {
            this.getView().stopLivePlayback();
        }
    }

    private void hideBuffering() {
        // Re-arms the guard in onInfo so buffering events are ignored until the next render start.
        buffering = true;
        if (this.getView() != null) {

            this.getView().startLivePlayback();
        }
    }

    private void showPlaying() {
        if (this.getView() != null) {
            this.getView().resumeLivePlayback();
        }
    }

    /**
     * Moves playStartTime forward by the time spent paused, so now minus playStartTime counts only
     * time on screen: playing from 1000 to a pause at 5000 and resuming at 9000 gives 9000 - 4000
     * = 5000. On the first call both times are 0, so it becomes now.
     */
    public void onResume() {
        //停留时间个界面
        playStartTime = System.currentTimeMillis() - (pauseStartTime - playStartTime);
        try {
            if (mediaPlayer != null && paused) {

                mediaPlayer.start();

                EventBus.getDefault().post(new MediaPlayerStartEvent());
                if (prepared) {
                    totalPausedTime += (System.currentTimeMillis() - pauseTime);
                    Logger.e("VIEW_LOG", "ksyMediaPlayer.getCurrentPosition():" + mediaPlayer.getCurrentPosition() + "   :pauseTime :" + (System.currentTimeMillis() - pauseTime
                    ));
                    // Skips the live position ahead by the time spent paused: a position of 60000
                    // ms after an 8000 ms pause seeks to 68000 ms.
                    seekTo((int) (mediaPlayer.getCurrentPosition() + (System.currentTimeMillis() - pauseTime)));
                    this.getView().enableFragmentLayout();
                    pauseTime = 0;
                }


            }
            // Cleared even when no player exists yet.
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses the player and records when, for the stay-time and catch-up math in onResume.
     */
    public void onPause2() {
        //View进入后台 停止播放
        pausePlayer();
        pauseStartTime = System.currentTimeMillis();
    }

    private void pausePlayer() {
        if (mediaPlayer != null) {
            if (prepared) {
                if (!paused) {
                    try {
                        Log.d("pauseMediaPlayer", "pauseMediaPlayer");
                        paused = true;
                        mediaPlayer.pause();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stamped whenever the player is prepared, even if it was already paused, so a
                // repeated pause restarts the catch-up interval.
                pauseTime = System.currentTimeMillis();
            }
        }

    }

    @Override
    public void detachView() {
        // Reports the time on screen in milliseconds since playStartTime, cast to int, as the
        // stay-time event value.
        MobclickAgent.onEventValue(getView(), "streamroom_stay_time", null, (int)(System.currentTimeMillis() - playStartTime));

        // The stream is released on the main thread after pending callbacks, while receivers are
        // removed now, since unregistering needs the view context.
        releaseResources();
        // Must come after releaseResources, whose unregistering reads getView; the posted
        // releaseStream does not use the view.
        super.detachView();
        EventBus.getDefault().unregister(this);

    }

    private void releaseResources() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseStream();
            }
        });
        unregisterNetworkReceiver();
        unregisterSessionReceiver();
    }

    /**
     * Releases the player without stop or reset and drops the surface reference.
     */
    final void releaseStream() {
        if (mediaPlayer != null) {
            // Runs whether or not a room id was given.
            surfaceView = null;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (!TextUtils.isEmpty(roomId)) {
            // Cleared so a second call does not notify again.
            roomId = "";
            if (!initialized) {
                onStreamReleased();
            }
        }
    }

    /**
     * greenrobot EventBus delivers CloseLiveEvent here on the main thread by the method-name
     * convention; it stops live playback just as showBuffering does.
     */
    public void onEventMainThread(CloseLiveEvent event) {
        this.getView().stopLivePlayback();

    }

    private void onStreamReleased() {
    }

    /**
     * Nulled after unregistering so repeated calls do nothing; it needs the view still attached
     * for its context.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            this.getView().getContext2().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void unregisterSessionReceiver() {
        if (sessionReceiver != null) {
            this.getView().getContext2().unregisterReceiver(sessionReceiver);
            sessionReceiver = null;
        }
    }

    /**
     * Needs an attached view; the current fragment is closed before reload attaches a new one.
     */
    private void resetPresenter() {
        onBeforeReset();
        this.getView().closeFragment();
    }
}
