// Stand-in for the KSY live player SDK's KSYMediaPlayer (com.ksyun.media.player, not served by
// Maven). It decodes and draws nothing: it checks that the source it is given can be read, takes
// the duration and video size from android.media.MediaMetadataRetriever (or, when that gives
// none, from setTestDuration), and plays a clock: the position advances with
// SystemClock.uptimeMillis while started, and playback completes when it passes the duration.
// setTestStall makes the data run short once at a position: the clock holds there between
// MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * A player over one source: setDataSource, prepareAsync, then start / pause / seekTo, and stop,
 * reset or release. Listeners are called on the main Looper. An unreadable source is reported as
 * onError(MEDIA_ERROR_IO); as with android.media.MediaPlayer, an error the listener does not
 * handle (returns false) is followed by onCompletion. A duration of 0 is a live stream: it never
 * completes.
 */
public class KSYMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STOPPED = 3;

    private static long testDuration;
    private static long stallAt = -1;
    private static long stallFor;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private String source;
    private int state = IDLE;
    /** Bumped by reset so that a probe still running for an old source is dropped. */
    private int generation;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private boolean playing;
    private boolean renderingReported;
    /** Holding at stallAt until the data catches up; the stall happens once per source. */
    private boolean buffering;
    private boolean stalled;
    /** Position when last paused or sought, and the uptime playback last (re)started at. */
    private long basePosition;
    private long resumedAt;

    /**
     * The duration (ms) to use for sources whose metadata gives none; 0 (the default) makes them
     * live streams that never complete.
     */
    public static void setTestDuration(long durationMs) {
        testDuration = durationMs;
    }

    /**
     * Every player started after this runs short of data once, when its position reaches atMs:
     * it reports buffering, holds for forMs (uptime), then reports the end and plays on. A
     * negative atMs (the default) plays without stalls.
     */
    public static void setTestStall(long atMs, long forMs) {
        stallAt = atMs;
        stallFor = forMs;
    }

    private KSYMediaPlayer() {
    }

    /**
     * Builds a player; the account settings of the real service are accepted and not used.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setAccessKey(String accessKey) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setSecretKeySign(String secretKeySign) {
            return this;
        }

        public Builder setTimeSec(String timeSec) {
            return this;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The buffer limit is ignored in this stub, which buffers no data; the SDK player uses it to
     * cap how many seconds of data it holds ahead of playback.
     */
    public void setBufferTimeMax(float seconds) {
    }

    /**
     * The surface is ignored in this stub and no frame is ever drawn, whereas the SDK player
     * renders its video into it.
     */
    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * A local path (or file:// URI) or an http(s) URL.
     */
    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("data source is null");
        }
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource needs an idle player; call reset first");
        }
        source = path;
    }

    /**
     * Checks the source and reads its metadata on a worker thread, then reports onPrepared (after
     * onVideoSizeChanged when a size is known) or onError(MEDIA_ERROR_IO).
     */
    public void prepareAsync() {
        if (source == null) {
            throw new IllegalStateException("no data source");
        }
        state = PREPARING;
        final int myGeneration = generation;
        final String path = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String problem = probe(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myGeneration != generation || state != PREPARING) {
                            return;
                        }
                        if (problem != null) {
                            state = STOPPED;
                            // Every failed probe reports MEDIA_ERROR_IO with extra 0 in this stub,
                            // and the reason text from probe is dropped; the SDK player reports
                            // the code that fits the failure.
                            reportError(MEDIA_ERROR_IO, 0);
                            return;
                        }
                        state = PREPARED;
                        basePosition = 0;
                        if (videoWidth > 0 && videoHeight > 0 && onVideoSizeChangedListener != null) {
                            // The sample aspect ratio is always passed as 1:1 in this stub,
                            // whatever the stream holds; the SDK player passes the stream's own
                            // ratio.
                            onVideoSizeChangedListener.onVideoSizeChanged(KSYMediaPlayer.this, videoWidth, videoHeight, 1, 1);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(KSYMediaPlayer.this);
                        }
                    }
                });
            }
        }, "KSYMediaPlayer-prepare").start();
    }

    /**
     * Returns null when the source can be read (and stores its duration and size), else the reason.
     */
    private String probe(String path) {
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        String local = path.startsWith("file://") ? path.substring("file://".length()) : path;
        try {
            if (remote) {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code >= 400) {
                    return "HTTP " + code;
                }
            } else {
                File file = new File(local);
                if (!file.isFile() || !file.canRead()) {
                    return "cannot read " + local;
                }
            }
        } catch (IOException e) {
            return e.toString();
        }
        long metaDuration = 0;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(local);
            }
            metaDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // no metadata for this source: the test-set duration is used
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Reached even when the metadata could not be read, so a readable file that holds no
        // playable media still prepares in this stub, with the test-set duration and no video
        // size; the SDK player fails to open such a file.
        duration = metaDuration > 0 ? metaDuration : testDuration;
        videoWidth = width;
        videoHeight = height;
        return null;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void reportError(int what, int extra) {
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /**
     * Starts or resumes the clock (from the beginning after completion); ignored until prepared.
     */
    public void start() {
        if (state != PREPARED || playing) {
            return;
        }
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        scheduleStall();
        if (!renderingReported) {
            renderingReported = true;
            // Posted on the first start after each prepare, with or without a surface, since
            // nothing is decoded here; the SDK player reports this when its first video frame is
            // rendered.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == PREPARED && onInfoListener != null) {
                        onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completionCheck);
            handler.removeCallbacks(stallCheck);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        if (playing) {
            basePosition = getCurrentPosition();
        }
        playing = false;
        if (state != IDLE) {
            state = STOPPED;
        }
        handler.removeCallbacks(completionCheck);
        handler.removeCallbacks(stallCheck);
    }

    /**
     * Back to idle, forgetting the source; a new setDataSource and prepareAsync can follow.
     */
    public void reset() {
        stop();
        handler.removeCallbacksAndMessages(null);
        generation++;
        state = IDLE;
        source = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        basePosition = 0;
        renderingReported = false;
        buffering = false;
        stalled = false;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onErrorListener = null;
        onVideoSizeChangedListener = null;
        onSeekCompleteListener = null;
    }

    @Override
    public void seekTo(long position) {
        if (state != PREPARED) {
            return;
        }
        long target = Math.max(0, position);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        basePosition = target;
        resumedAt = SystemClock.uptimeMillis();
        if (playing && !buffering) {
            scheduleCompletion();
            scheduleStall();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PREPARED && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing || buffering) {
            return basePosition;
        }
        // The position here is uptime elapsed, not the decoded timestamp the SDK player reports:
        // with basePosition 1000, a start 2500 ms of uptime ago and duration 3000, the sum 3500 is
        // clamped to 3000.
        long position = basePosition + SystemClock.uptimeMillis() - resumedAt;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionCheck);
        if (duration > 0 && !buffering) {
            handler.postDelayed(completionCheck, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void scheduleStall() {
        handler.removeCallbacks(stallCheck);
        if (stallAt >= 0 && !stalled && !buffering && getCurrentPosition() <= stallAt) {
            handler.postDelayed(stallCheck, stallAt - getCurrentPosition());
        }
    }

    /** Runs short of data at stallAt: holds the position there for stallFor, then plays on. */
    private final Runnable stallCheck = new Runnable() {
        @Override
        public void run() {
            if (!playing || stalled || state != PREPARED) {
                return;
            }
            basePosition = getCurrentPosition();
            stalled = true;
            buffering = true;
            handler.removeCallbacks(completionCheck);
            if (onInfoListener != null) {
                onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!buffering) {
                        return;
                    }
                    buffering = false;
                    resumedAt = SystemClock.uptimeMillis();
                    scheduleCompletion();
                    if (state == PREPARED && onInfoListener != null) {
                        onInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                    }
                }
            }, stallFor);
        }
    };

    /** Completes playback once the position has reached the duration. */
    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (!playing || duration <= 0) {
                return;
            }
            if (getCurrentPosition() < duration) {
                scheduleCompletion();
                return;
            }
            basePosition = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };
}
