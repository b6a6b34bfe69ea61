/*
 * Drives the viewer overlay of a live stream: chat list, host name and avatar, viewer count, and a
 * like button with a fillable progress ring. It also shows gift and heart animations on a
 * transparent GL surface and loading indicators over a video surface. onCreateView injects the
 * views, builds the GL surface and a LiveFragmentPresenter, and wires click listeners that mostly
 * log an analytics event and forward to the presenter. Public methods such as onRoomLoaded,
 * showChatMessages, refreshRoom and createVideoSurface update those views. Playback goes through
 * the host activity as a MediaPlayerControl, and a main-thread Handler runs a once-per-second
 * progress loop and a held-down like repeat. onDestroyView drops listeners, queued messages and
 * the presenter binding before the view fields are reset.
 */
package com.lorrarex.zeus.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.adapter.LiveChatListAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.Room;
import com.lorrarex.zeus.event.ClickLiveUserAvatarEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.live.LikeCircularFillableLoadersControl;
import com.lorrarex.zeus.live.MediaPlayHelper;
import com.lorrarex.zeus.live.animtion.LibgdxAnimationHandler;
import com.lorrarex.zeus.live.model.LiveCommentData;
import com.lorrarex.zeus.live.model.LiveCommentList;
import com.lorrarex.zeus.presenter.LiveFragmentPresenter;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.widget.CircularFillableLoaders;
import com.lorrarex.zeus.widget.LoadingView;
import com.lorrarex.zeus.widget.VideoSurfaceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class LiveFragment extends LibgdxFragment {
    private static StringBuilder formatBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Chat width in full-screen mode, computed once at class load as 85% of the screen width. A
     * 1080 px screen gives 1080 * 85 / 100 = 918 px, and multiplying before dividing avoids losing
     * the fraction.
     */
    private  static final int chatWidthLimit = SystemUtils.getScreenWidth() * 85 / 100 ;

    /**
     * Returns the hosting activity, so the result is null whenever the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    /**
     * Playback contract the host activity must implement. initData casts getActivity() to it, so
     * attaching this fragment to any other activity throws ClassCastException.
     */
    public interface MediaPlayerControl{
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
    }

    // View fields are populated by LiveFragment$$ViewInjector.
    RecyclerView chatRecyclerview;
    SimpleDraweeView playerUserAvatarView;
    RelativeLayout playerUserAvatarLayout;
    TextView playerName;
    View commentIcon;
    RelativeLayout likeIcon;
    ImageView redPacket;
    RelativeLayout playerInfo;
    RelativeLayout bottomLayout;
    TextView liveDimdBlance;
    LinearLayout liveDimdBlanceLayout;
    RelativeLayout liveClose;
    TextView currentUserCount;
    RelativeLayout screenLayout;
    LinearLayout likeLayout;
    TextView userCountSuffix;
    LinearLayout leftIcon;
    LinearLayout rightIcon;
    RelativeLayout contentLayout;
    ImageView liveSettingIcon;
    CircularFillableLoaders liveWaveView;
    RelativeLayout livePlaySurfaceLayout;
    SimpleDraweeView blurLoadView;
    LoadingView initLoadingView;
    ImageView loadingView;
    RelativeLayout animationContainer;
    TextView meiboText;
    /**
     * Passed to initializeForView in initGlSurface. Gift icons and hearts are handed to it by
     * setGiftIcons and playHeartAnimation.
     */
    LibgdxAnimationHandler animationHandler;
    GLSurfaceView glSurfaceView;

    private LiveChatListAdapter chatAdapter;
    private GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;
    private boolean progressLocked;
    /**
     * Chooses between start and pause in updatePlayback. It is set true in initData and in resume.
     */
    private boolean resumed;
    private VideoSurfaceView videoSurfaceView;
    private DisplayMetrics displayMetrics;
    private TranslateAnimation translateAnimation;
    MediaPlayerControl mediaPlayerControl;
    /**
     * Stays true until showChatMessages switches off stack-from-end; once cleared, nothing sets it
     * back.
     */
    private boolean initialScroll = true;
    LiveFragmentPresenter presenter;
    /**
     * Created in initInteraction, so it stays null until onRoomLoaded or resetLikeLoader has run.
     */
    Handler handler;
    LikeCircularFillableLoadersControl likeLoadersControl;
    /**
     * Both listeners are kept in fields so onDestroyView can unregister them.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private OnBackPressedListener backPressedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_fragment, container, false);
        // The root consumes every touch that reaches it, so taps no child handles stop here rather
        // than passing to views behind the fragment.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Injection has to come first, because initData and bindClickListeners use the injected
        // views at once: animationContainer, loadingView, chatRecyclerview and the clickable
        // icons.
        ButterKnife.inject(this, root);
        initData();
        bindClickListeners();
        return root;
    }

    /**
     * Order matters here. animationHandler must exist before initGlSurface passes it to
     * initializeForView. The presenter is attached to this view before it is started with the host
     * activity and the fragment arguments.
     */
    private void initData() {
        animationHandler = new LibgdxAnimationHandler();
        initGlSurface();
        mediaPlayerControl = (MediaPlayerControl) getActivity();
        presenter = new LiveFragmentPresenter();
        presenter.attachView(this);
        presenter.start(getActivity(), getArguments());
        adjustSurfaceLayout();
        updateChatLayout(true);
        displayMetrics = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        resumed = true;
    }

    /**
     * getActivity() must be a BaseActivity for the back-press registration. The listener is kept
     * in backPressedListener so onDestroyView can remove it again.
     */
    private void bindClickListeners() {
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClick(v);
            }
        });
        liveSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGiftClick(v);
            }
        });
        redPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedEnvelopeClick(v);
            }
        });
        ((BaseActivity)getActivity()).addOnBackPressedListener(backPressedListener = new OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                return handleBackPressed();
            }
        });
        playerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserAvatarClick(v);
            }
        });
        liveClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        chatRecyclerview.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change of the chat list is passed on to the presenter.
                presenter.setScrollState(newState);
            }
        });
        liveDimdBlanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentCellClick(v);
            }
        });
        meiboText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMeiboClick(v);
            }
        });
    }

    final void onCommentClick(View v) {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_comment_button");
        presenter.onEventMainThread(new ClickLiveUserAvatarEvent());
    }

    final void onGiftClick(View v) {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_gift_button");
        presenter.onEventMainThread(new ClickLiveUserAvatarEvent());
    }

    private void onRedEnvelopeClick(View v) {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_redenv_button");
        presenter.onEventMainThread(new ClickLiveUserAvatarEvent());
    }

    /**
     * Always returns true, because setPlaying returns true unconditionally.
     */
    final boolean handleBackPressed() {
        return setPlaying(false);
    }

    private void onUserAvatarClick(View v) {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_userAvartar");
        presenter.showMeiboFragment();
    }

    private void onCloseClick(View v)
    {
        setPlaying(true);
    }

    private void onCommentCellClick(View v)
    {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_comment_cell");
        presenter.copyMeiboId();
    }

    private void onMeiboClick(View v)
    {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_mb_button");
        presenter.openKratosApp();
    }

    /**
     * Reports the flag to the presenter and returns true regardless, and back handling uses that
     * value as its result.
     */
    public boolean setPlaying(boolean playing){
        presenter.onPauseChanged(playing);
        return true;
    }

    /**
     * initializeForView, inherited from the base class, builds the GL view around
     * animationHandler. setZOrderOnTop combined with a TRANSPARENT surface format keeps this
     * overlay above the video, with undrawn areas see-through. Accelerometer and compass are
     * turned off, and animationContainer must already be injected before this runs.
     */
    public void initGlSurface() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.a = 8;
        cfg.b = 8;
        cfg.g = 8;
        cfg.r = 8;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        GLSurfaceView glSurfaceView = (GLSurfaceView) initializeForView(animationHandler, cfg);
        SurfaceHolder surfaceHolder = glSurfaceView.getHolder();
        glSurfaceView.setZOrderOnTop(true);
        glSurfaceView.setZOrderMediaOverlay(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        this.glSurfaceView = glSurfaceView;
        animationContainer.addView(glSurfaceView);
    }

    /**
     * Teardown runs in this order: release the shared MediaPlayHelper, drop the chat scroll
     * listener and the presenter binding, remove every queued handler message, unregister the back
     * listener, then release the like loader. ButterKnife.reset comes last because the earlier
     * steps still read the view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaPlayHelper.getInstance().release();
        if(scrollListener != null && chatRecyclerview != null) {
            chatRecyclerview.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        presenter.detachView();
        if(handler != null) handler.removeCallbacksAndMessages(null);
        if(backPressedListener != null) ((BaseActivity)getActivity()).removeOnBackPressedListener(backPressedListener);
        releaseResources();
        if(likeLoadersControl != null) {
            likeLoadersControl.release();
            likeLoadersControl = null;
        }
        ButterKnife.reset(this);
    }

    public void releaseResources(){

    }

    /**
     * Does nothing when the fragment is already detached.
     */
    public void closeActivity() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Reveals the interaction controls and builds a fresh like loader on liveWaveView; when its
     * progress fills, the presenter flushes likes immediately.
     */
    public void onRoomLoaded(Room room) {
        liveSettingIcon.setVisibility(View.VISIBLE);
        redPacket.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(View.VISIBLE);
        likeLayout.setVisibility(View.VISIBLE);
        likeLoadersControl = new LikeCircularFillableLoadersControl(liveWaveView);
        likeLoadersControl.setOnProgressChangeListener(new LikeCircularFillableLoadersControl.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int alertLikes) {

            }

            @Override
            public void onProgressFull() {
                if(presenter != null) presenter.flushLikesNow();
            }

            @Override
            public void onProgressEmpty() {

            }
        });
        initInteraction();
        // Adds 36 dp to the chat list's existing bottom margin rather than setting it outright.
        adjustMargins(chatRecyclerview, 0, 0, 0, SystemUtils.dpToPx(36));
        // Needs the handler that initInteraction created just above. Message 1002 then keeps
        // rescheduling itself until onDestroyView removes it.
        handler.sendEmptyMessage(1002);
        bindUserInfo(room);
    }

    /**
     * Repeats onRoomLoaded's like-loader setup and calls initInteraction again, which rebuilds the
     * gesture detector, touch listener and handler.
     */
    public void resetLikeLoader(boolean updateSeconds){
        likeLoadersControl = new LikeCircularFillableLoadersControl(liveWaveView);
        likeLoadersControl.setOnProgressChangeListener(new LikeCircularFillableLoadersControl.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int alertLikes) {

            }

            @Override
            public void onProgressFull() {
                if(presenter != null) presenter.flushLikesNow();
            }

            @Override
            public void onProgressEmpty() {

            }
        });
        initInteraction();
    }

    /**
     * Touches on likeIcon go through onHeartTouch into this GestureDetector. A single tap sends
     * one like, while a long press posts message 1001 to start a repeat. The handler is bound to
     * the main looper, so its messages run on the UI thread.
     */
    private void initInteraction(){
        gestureDetector = new GestureDetector(getHostActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            // Each tap counts once: one analytics event, one presenter like and one step on the
            // like loader.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_thumb");
                presenter.onLikeClick();
                if(likeLoadersControl != null) likeLoadersControl.addLike();
                handler.sendEmptyMessageDelayed(1004, 0);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                handler.sendEmptyMessageDelayed(1001, 0);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHeartTouch(v, event);
            }
        };

        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1001: //Repeat the like while the like icon is held down.
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "streamroom_click_thumb");
                        presenter.onLikeClick();
                        if(likeLoadersControl != null) likeLoadersControl.addLike();
                        // Reschedules itself, so one long press yields a like every 200 ms until
                        // onHeartTouch removes the queued 1001 messages.
                        handler.sendEmptyMessageDelayed(1001, 200);
                        break;
                    case 1002: //Update progress
                        refreshProgress();
                        // Position goes to the presenter as read, while duration is divided by
                        // 1000 first.
                        presenter.updateLiveProgress(mediaPlayerControl.getCurrentPosition(), mediaPlayerControl.getDuration() / 1000);
                        // Aligns the next tick to the next whole 1000 of position. At position
                        // 3250, 3250 % 1000 = 250 and the delay is 750; at an exact multiple such
                        // as 4000, the delay is a full 1000.
                        int delay = 1000 - (mediaPlayerControl.getCurrentPosition() % 1000);
                        handler.sendEmptyMessageDelayed(1002, delay);
                        break;
                }
            }
        };

        likeIcon.setOnTouchListener(touchListener);
    }


    /**
     * Returns true for every event so likeIcon keeps getting the rest of the gesture. On ACTION_UP
     * or ACTION_CANCEL, queued 1001 messages are removed before the detector sees the event, which
     * ends a long-press repeat.
     */
    final boolean onHeartTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(1001);
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * An empty or null nickname skips all three updates, leaving the previous name, avatar and
     * user name on screen. The avatar URI is built for a 36 x 36 dp size.
     */
    public void bindUserInfo(Room room) {
        if(!TextUtils.isEmpty(room.getUserBasicInfo().getNickName())){
            playerName.setText(room.getUserBasicInfo().getNickName());
            playerUserAvatarView.setImageURI(DataClient.buildImageUri(room.getUserBasicInfo().getAvatar(), SystemUtils.dpToPx(36), SystemUtils.dpToPx(36), Color.WHITE));
            liveDimdBlance.setText("" +  room.getUserBasicInfo().getUserName());
        }
    }

    public void refreshRoom(Room room) {
        setUserCount(room.getCurrentUserCount());
        bindUserInfo(room);
    }

    public void setUserCount(int currentCount) {
        userCountSuffix.setText(R.string.all_live_num_basic_info);
        currentUserCount.setText(String.valueOf(currentCount));
    }

    /**
     * A null or empty list hides the chat. The first non-empty call builds the adapter and a
     * vertical layout manager stacked from the end, so short lists sit at the bottom. Later calls
     * swap in the list and notify only its tail, where newCount is the number of newly appended
     * items.
     */
    public void showChatMessages(List<LiveCommentData> comments, int newCount, boolean startSmooth) {
        if(comments == null || comments.isEmpty()){
            chatRecyclerview.setVisibility(View.GONE);
        }else {
            chatRecyclerview.setVisibility(View.VISIBLE);
            if(chatAdapter == null) {
                chatAdapter = new LiveChatListAdapter(getActivity(), comments);
                chatAdapter.setHasStableIds(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                layoutManager.setStackFromEnd(true);
                chatRecyclerview.setHasFixedSize(true);
                chatRecyclerview.setLayoutManager(layoutManager);
                chatRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
                chatRecyclerview.setAdapter(chatAdapter);
            }else {
                int count = comments.size();
                chatAdapter.setComments(comments);
                if (newCount > 0) {
                    // Changes are marked for the last newCount items. With 10 comments and 3 new
                    // ones, items 7 to 9 are marked.
                    chatAdapter.notifyItemRangeChanged(count - newCount, newCount);
                } else {
                    // With no new items, only the last row is refreshed; for 10 comments that is
                    // position 9.
                    chatAdapter.notifyItemChanged(count - 1);
                }
                //滚动到列表最后
                if (startSmooth) {
                    // Jumps straight to the newest comment without a smooth scroll.
                    chatRecyclerview.scrollToPosition(count - 1);
                }

                // Once the first child's top comes within height / 7 of the list top,
                // stack-from-end is switched off. If dpToPx(180) gives 540 px, then 540 / 7 = 77,
                // so this happens once the first child's top is 77 px or less.
                if(initialScroll && chatRecyclerview.getChildCount() > 0){
                    int height = SystemUtils.dpToPx(180);
                    int top = chatRecyclerview.getChildAt(0).getTop() - (height / 7);
                    if (top <= 0) {
                        initialScroll = false;
                        ((LinearLayoutManager)chatRecyclerview.getLayoutManager()).setStackFromEnd(false);
                    }
                }
            }
        }

    }

    /**
     * Full-screen mode narrows the chat to chatWidthLimit with no right margin; otherwise the chat
     * spans the parent minus a 104 dp right margin.
     */
    private void updateChatLayout(boolean fullScreen){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatRecyclerview.getLayoutParams();
        if(fullScreen){
            layoutParams.width = chatWidthLimit;
            layoutParams.rightMargin = 0;
        }else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.rightMargin = SystemUtils.dpToPx(104);
        }
        chatRecyclerview.setLayoutParams(layoutParams);
    }

    public void setGiftIcons(List<Integer> resIds) {
        // Sizes are converted from dp here, and R.drawable.gift9 is passed along with the resource
        // id list.
        animationHandler.setDrawablesResIdList(resIds, SystemUtils.dpToPx(37), R.drawable.gift9, SystemUtils.dpToPx(51));
    }

    public void playHeartAnimation(boolean creatorHeart){
        // Hearts are added only while a network connection is reported.
        if(NetworkUtils.isNetworkConnected(getActivity())) animationHandler.addHeart(creatorHeart);
    }


    public void onLiveStarted() {

    }

    public void onLiveStopped() {

    }

    private void updatePlayback() {
        if (resumed){
            mediaPlayerControl.start();
        }else {
            mediaPlayerControl.pause();
        }
    }

    /**
     * The presenter is told first, then the like loader and the player are paused before
     * super.onPause.
     */
    @Override
    public void onPause() {
        presenter.watchLive();
        if(likeLoadersControl != null){
            likeLoadersControl.pause();
        }
        mediaPlayerControl.pause();
        super.onPause();
    }

    /**
     * Skips the update when there is no player control or progressLocked is set.
     */
    final void refreshProgress(){
        if (mediaPlayerControl != null && !progressLocked) {
            updateTimeline(mediaPlayerControl.getCurrentPosition(), mediaPlayerControl.getDuration());
        }
    }

    private void updateTimeline(int currentTime, int totalTime){

    }

    public void onPlayStateChanged(boolean playing) {
        presenter.updateCommentFlag(playing, mediaPlayerControl.getCurrentPosition());
    }

    /**
     * Marks the fragment resumed, so updatePlayback starts the player, then refreshes progress at
     * once instead of waiting for the next 1002 tick.
     */
    public void resume(){
        resumed = true;
        updatePlayback();
        refreshProgress();
    }

    /**
     * The animation is built once and reused on later calls. It slides the image right by 0.0909
     * of its own width over 2500 ms and restarts endlessly. With the 110% screen width set in
     * adjustSurfaceLayout, that distance is about 10% of the screen, the same as the image's left
     * overhang.
     */
    public void startLoadingAnimation() {
        if (loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
            if(translateAnimation == null){
                translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0.0909f,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(2500);
                translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
                translateAnimation.setRepeatMode(TranslateAnimation.RESTART);
            }
            loadingView.setAnimation(translateAnimation);
            translateAnimation.start();
        }
    }

    public void showInitLoading() {
        if(initLoadingView != null){
            initLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every view is null-checked, so this does not throw after ButterKnife.reset has cleared the
     * fields.
     */
    public void hideLoading() {
        if(blurLoadView != null){
            blurLoadView.setVisibility(View.GONE);
        }
        if(translateAnimation != null){
            translateAnimation.cancel();
        }
        if(loadingView != null){
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        if(initLoadingView != null){
            initLoadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Adds the offsets to the current margins, so repeated calls accumulate. Views whose layout
     * params carry no margins are left untouched.
     */
    private static void adjustMargins(View view, int left, int top, int right, int bottom){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin + left, p.topMargin + top, p.rightMargin + right, p.bottomMargin + bottom);
            view.requestLayout();
        }
    }

    /**
     * Any earlier surface is removed first, so at most one stays in livePlaySurfaceLayout. The new
     * surface fills the layout but starts GONE, and showing it is left to the caller.
     */
    public VideoSurfaceView createVideoSurface() {
        if(videoSurfaceView != null){
            livePlaySurfaceLayout.removeView(videoSurfaceView);
        }
        livePlaySurfaceLayout.setVisibility(View.VISIBLE);
        videoSurfaceView = new VideoSurfaceView(getHostActivity());
        videoSurfaceView.setVisibility(View.GONE);
        livePlaySurfaceLayout.addView(videoSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return videoSurfaceView;
    }

    /**
     * Widens the loading image to 110% of the screen and shifts it 10% to the left. On a 1080 px
     * screen it becomes 1188 px wide with a -108 px left margin, which leaves it flush with the
     * right edge.
     */
    private void adjustSurfaceLayout() {
        RelativeLayout.LayoutParams loadingViewParams = (android.widget.RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        int screenWidth = SystemUtils.getScreenWidth();
        loadingViewParams.width = screenWidth * 110 / 100;
        loadingViewParams.leftMargin = - screenWidth * 10 / 100;
        loadingView.setLayoutParams(loadingViewParams);
    }

    /**
     * Ignored when the presenter is null; otherwise the list is handed to presenter.onCommentList.
     */
    public void appendComments(LiveCommentList result) {
        if(presenter != null){
            presenter.onCommentList(result);
        }
    }
}
