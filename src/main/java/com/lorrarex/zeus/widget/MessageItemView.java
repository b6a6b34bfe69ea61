/*
 * Renders one pushed message row: the sender avatar and name, the text, an optional day header
 * and, for picture or video messages, a cover image over a TextureView. Tapping play broadcasts a
 * DownloadPushVideoEvent, then plays the cached copy if one exists or downloads it first. Every
 * attached row receives that event, and rows with a different video stop their spinner and pause.
 * The surface listener, the download callbacks and the event handler share the flags and the
 * player fields. bind must run before play or any event, since both read message and baseUrl.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.model.MessagePojo;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.event.DownloadPushVideoEvent;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.manager.DownloadedPushVideoManager;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageItemView extends RelativeLayout {

    /**
     * The loader and both option sets are shared by all rows; avatars are drawn as circles.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
    private static DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.feed_default).showImageOnFail(R.drawable.feed_default)
            .showImageOnLoading((Drawable) null).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    MediaPlayer mediaPlayer;
    /**
     * Set by the surface listener; a finished download only starts playback while this is true.
     */
    boolean surfaceAvailable = false;
    boolean downloading = false;
    /**
     * Set on a play tap and cleared when another row starts a video, so a download that completes
     * later won't autoplay.
     */
    boolean videoRequested = false;
    ImageView startPlayerImageView;
    ImageView loadingImageView;
    ImageView coverImageView;
    RotateAnimation rotateAnimation;
    private RelativeLayout playerLayout;
    private TextureView textureView;
    private Surface videoSurface;
    private TextView contentTextView;
    private ImageView avatarImageView;
    private TextView nameTextView;
    private TextView timeTextView;
    private MessagePojo message;
    private String baseUrl;
    private DownloadManager downloadManager;
    /**
     * Created with no Looper argument, so it posts to the thread that built the view.
     */
    private Handler handler = new Handler();

    public MessageItemView(Context context) {
        super(context);
        initDownloadManager();
        initViews();
    }

    @SuppressWarnings("unused")
    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDownloadManager();
        initViews();
    }

    @SuppressWarnings("unused")
    public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDownloadManager();
        initViews();
    }

    private void initDownloadManager() {
        // Downloads go into the same push video directory that onPlayClicked checks, so a finished
        // download is found on the next tap.
        downloadManager = new DownloadManager(ZeusApplication.getContext(), DirManager.getPushVideoDir());
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_item, this, true);
        ButterKnife.inject(this);
        playerLayout = ButterKnife.findById(this, R.id.relativelayout_player);
        coverImageView = ButterKnife.findById(this, R.id.cover_imageview);
        textureView = ButterKnife.findById(this, R.id.textureview);
        contentTextView = ButterKnife.findById(this, R.id.textview_content);
        timeTextView = ButterKnife.findById(this, R.id.textview_time);
        avatarImageView = ButterKnife.findById(this, R.id.imageview_avatar);
        nameTextView = ButterKnife.findById(this, R.id.textview_name);
        startPlayerImageView = ButterKnife.findById(this, R.id.imageview_startplayer);
        loadingImageView = ButterKnife.findById(this, R.id.imageview_loading);

        startPlayerImageView.setOnClickListener(this::onPlayClicked);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The play button and cover appear only once there is a surface to draw the video
                // on.
                surfaceAvailable = true;
                startPlayerImageView.setVisibility(VISIBLE);
                coverImageView.setVisibility(VISIBLE);
                Log.v("MessageItemView", "-------surface available");
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player and Surface are tied to this texture, so both are released here. The
                // next playVideo then builds fresh ones on the new texture.
                surfaceAvailable = false;

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void onPlayClicked(View view) {
        videoRequested = true;
        String videoUrl = baseUrl + message.getVideoKey();
        // Posted first so every registered row, this one included, sees it. This row's handler
        // finds a matching URL and leaves itself alone.
        EventBus.getDefault().post(new DownloadPushVideoEvent(videoUrl));
        Log.v("MessageItemView", "videoUrl " + videoUrl);
        // The name is the URL's md5 plus .mp4, the same name downloadVideo passes to the download
        // manager. The directory string is joined with no separator, so it must end with one.
        String fileName = StringUtils.md5(videoUrl) + ".mp4";
        String filePath = DirManager.getPushVideoDir() + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            playVideo(filePath);
        } else if (NetworkUtils.isNetworkConnected(getContext())) {
            downloadVideo(videoUrl);
        } else {
            ToastUtil.showToast(R.string.network_error);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so only rows on screen react to other rows' play
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        // Only a download this row started is cancelled.
        if (downloading && downloadManager != null) {
            downloadManager.cancel();
        }


        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            loadingImageView.setAnimation(null);
            loadingImageView.setVisibility(GONE);
        }

        // Reset so that a later tap after re-attach can start a new download.
        downloading = false;
    }

    private void playVideo(String videoPath) {
        try {
            // A new player needs the TextureView's SurfaceTexture, which exists only once the
            // surface is available. Preparation is asynchronous, and startPlayback runs when it
            // completes.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                videoSurface = new Surface(textureView.getSurfaceTexture());
                mediaPlayer.setSurface(videoSurface);

                mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener((mp)->startPlayback(mp));
                mediaPlayer.setOnCompletionListener((mp)->onPlaybackCompleted(mp));
            } else {
                // An existing player is resumed instead; after a completed run, start plays again
                // from the beginning.
                mediaPlayer.start();
                coverImageView.setVisibility(GONE);
                startPlayerImageView.setVisibility(GONE);
            }
        } catch (Exception e) {
            // Any failure is only printed, leaving the cover and play button as they were.
            e.printStackTrace();
        }
    }

    private void startPlayback(MediaPlayer mediaPlayer) {
        coverImageView.setVisibility(GONE);
        startPlayerImageView.setVisibility(GONE);
        // Starts the field player, which is the same object passed in by the prepared listener.
        MessageItemView.this.mediaPlayer.start();
        // From now on a tap on the video pauses it.
        textureView.setOnClickListener(this::pausePlayback);
    }

    private void pausePlayback(View view) {
        // the player is released when the surface goes away
        if (MessageItemView.this.mediaPlayer != null && MessageItemView.this.mediaPlayer.isPlaying()) {
            MessageItemView.this.mediaPlayer.pause();
            // The play button reappears 100 ms after pausing, through the view's handler.
            handler.postDelayed(()-> showStartButton(), 100);
        }
    }

    final void showStartButton() {
        startPlayerImageView.setVisibility(VISIBLE);
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // The player is kept, so the next tap goes through the resume branch of playVideo.
        startPlayerImageView.setVisibility(VISIBLE);
    }

    private void downloadVideo(String videoUrl) {
        loadingImageView.setVisibility(VISIBLE);
        startPlayerImageView.setVisibility(GONE);
        // The spinner is rebuilt on every call, but the request below is sent only when none is in
        // flight, so repeated taps don't start duplicate downloads.
        rotateAnimation = new RotateAnimation(0, 359.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingImageView.setAnimation(rotateAnimation);
        if (!downloading) {
            downloading = true;
            downloadManager.postRequest(new ResultCallback<String>() {
                @Override
                public void onError(String tag, Request request, Exception e) {
                    // On error the spinner stops and the play button comes back.
                    downloading = false;
                    rotateAnimation.cancel();
                    loadingImageView.setAnimation(null);
                    loadingImageView.setVisibility(GONE);
                    startPlayerImageView.setVisibility(VISIBLE);
                    ToastUtil.showToast(R.string.network_error);
                }

                @Override
                public void onResponse(String tag, String response, boolean cacheOrNet) {
                    // The response is used as the local file path: it is recorded with
                    // DownloadedPushVideoManager and handed to playVideo.
                    if (getContext() != null) {
                        rotateAnimation.cancel();
                        loadingImageView.setAnimation(null);
                        loadingImageView.setVisibility(GONE);
                        downloading = false;
                        DownloadedPushVideoManager.getInstance().addVideo(response);
                        // Plays only if the surface still exists and no other row's play event has
                        // cleared the request.
                        if (surfaceAvailable && videoRequested) {
                            playVideo(response);
                        }
                    }
                }
            }, videoUrl, StringUtils.md5(videoUrl) + ".mp4");
        }
    }

    public void bind(String baseUrl, List<MessagePojo> messages, int position) {
        // A recycled row that gets a different message object drops the old player and Surface, so
        // the previous video can't resume here.
        if (mediaPlayer != null && message != messages.get(position)) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
        }
        message = messages.get(position);
        this.baseUrl = baseUrl;
        // The first row always shows its day; a later row shows it only when its formatted day
        // differs from the previous message's. For example, two messages both labelled now hide
        // the second header.
        if (position == 0) {
            timeTextView.setVisibility(VISIBLE);
            String dateStr = formatTime(message.getPushDate());
            timeTextView.setText(dateStr);
        } else {
            String dateStr1 = formatTime(messages.get(position - 1).getPushDate());
            String dateStr2 = formatTime(message.getPushDate());
            if (dateStr1.equals(dateStr2)) {
                timeTextView.setVisibility(GONE);
            } else {
                timeTextView.setVisibility(VISIBLE);
                timeTextView.setText(dateStr2);
            }
        }
        coverImageView.setVisibility(VISIBLE);
        nameTextView.setText(message.getSendername());
        contentTextView.setText(message.getContent());
        imageLoader.displayImage(baseUrl + message.getSenderImage(), avatarImageView, avatarOptions, null);

        // TEXT hides the player area; PICTURE and VIDEO both show the cover image loaded from the
        // image key.
        if (message.getType() == MediaType.TEXT.getValue()) {
            playerLayout.setVisibility(GONE);
        } else if (message.getType() == MediaType.PICTURE.getValue()) {
            playerLayout.setVisibility(VISIBLE);
            coverImageView.setVisibility(VISIBLE);
            imageLoader.displayImage(baseUrl + message.getImageKey(), coverImageView, coverOptions, null);
        } else if (message.getType() == MediaType.VIDEO.getValue()) {
            playerLayout.setVisibility(VISIBLE);
            coverImageView.setVisibility(VISIBLE);
            imageLoader.displayImage(baseUrl + message.getImageKey(), coverImageView, coverOptions, null);
        }
    }

    private String formatTime(long mc) {
        String date = null;
        try {
            Calendar calendar = Calendar.getInstance();
            // Milliseconds elapsed since local midnight. At 10:30:00 this is (10*3600+30*60)*1000
            // = 37,800,000. A message 20 hours old (72,000,000 ms) fails the first test but is
            // under 37,800,000+86,400,000, so it shows yesterday.
            long mcMidnight = (calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)) * 1000;
            long mcCurrent = calendar.getTimeInMillis();

            // A timestamp in the future gives a negative difference and also lands here.
            if (mcCurrent - mc < mcMidnight) {
                date = getContext().getString(R.string.now);
            } else if (mcCurrent - mc < mcMidnight + 24 * 3600 * 1000) {
                date = getContext().getString(R.string.yesterday);
            } else if (mcCurrent - mc < mcMidnight + 24 * 3600 * 1000 * 2) {
                date = getContext().getString(R.string.the_day_before_yesterday);
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only if formatting threw.
        return date;
    }

    /**
     * The integer values are what message.getType() is compared against: TEXT 0, VIDEO 1, PICTURE
     * 2.
     */
    public enum MediaType {
        TEXT(0), VIDEO(1), PICTURE(2);

        private int value;

        MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * EventBus calls this on the main thread for each event posted while the row is registered.
     * Only video rows that did not post this URL react.
     */
    public void onEventMainThread(DownloadPushVideoEvent event) {
        if (message.getType() == MediaType.VIDEO.getValue()) {
            String videoUrl = baseUrl + message.getVideoKey();
            if (event != null && !videoUrl.equals(event.getUrl())) {
                // Clearing the flag keeps an in-flight download from starting playback; the
                // download itself continues.
                videoRequested = false;
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                    loadingImageView.setAnimation(null);
                    loadingImageView.setVisibility(GONE);
                }
                startPlayerImageView.setVisibility(VISIBLE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    startPlayerImageView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
