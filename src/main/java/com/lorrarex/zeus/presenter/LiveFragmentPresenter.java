/*
 * Drives a playback-room screen. start() must run once the view is attached: it registers for
 * EventBus events, reads the room from the bundle and the activity intent, and starts a
 * SimpleHisLiveDataService. That service feeds comments through commentListener into the shared
 * comments list, and the view shows them only while the list is idle (scrollState 0). Like
 * responses arrive as LikeRoomEvent and are queued in a lazily built LiveShowLikeLoop.
 * detachView() undoes start(): it stops the service, resets sRoomOwnerId and unregisters from
 * EventBus.
 */
package com.lorrarex.zeus.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrarex.doraemon.util.UDIDUtils;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.CpaResponse;
import com.lorrarex.zeus.api.model.Room;
import com.lorrarex.zeus.event.ClickLiveUserAvatarEvent;
import com.lorrarex.zeus.event.CloseLiveEvent;
import com.lorrarex.zeus.event.MediaPlayerStartEvent;
import com.lorrarex.zeus.event.WatchLiveEvent;
import com.lorrarex.zeus.fragment.DownloadMeiboFragment;
import com.lorrarex.zeus.fragment.LiveFragment;
import com.lorrarex.zeus.live.LikeRoomEvent;
import com.lorrarex.zeus.live.LiveShowLikeLoop;
import com.lorrarex.zeus.live.SimpleHisLiveDataService;
import com.lorrarex.zeus.live.model.LiveCommentData;
import com.lorrarex.zeus.live.model.LiveCommentList;
import com.lorrarex.zeus.live.model.LiveNoticeMeFollowAnchorData;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveFragmentPresenter extends BasePresenter<LiveFragment> {

    /**
     * Static, so one value is shared by every instance; start() clears it each time.
     */
    public static String sCachedRoomTag = "";
    /**
     * Static copy of the owner id, set in initRoom and reset to 0 in detachView, so it is nonzero
     * only while a presenter is attached.
     */
    public static int sRoomOwnerId = 0;
    private SimpleHisLiveDataService hisLiveDataService;
    private String roomId;
    private Room room;
    private int roomOwnerId;
    /**
     * onLikeClick increments this and flushLikes zeroes it straight away.
     */
    private int pendingLikes;
    /**
     * Overwritten with the server total on each LikeRoomEvent, and raised by one for each local
     * like feedback.
     */
    private int likeCount;

    /**
     * Created on the first LikeRoomEvent, not in start().
     */
    private LiveShowLikeLoop likeLoop;

    /**
     * Set by flushPending while idle; refreshComments compares it against a 2500 ms window.
     */
    private long lastRefreshTime;
    private final List<Integer> likeIcons = Arrays.asList(
            R.drawable.icon_like_beer, R.drawable.icon_like_candy01, R.drawable.icon_like_candy02,
            R.drawable.icon_like_heart01, R.drawable.icon_like_heart02, R.drawable.icon_like_heart03,
            R.drawable.icon_like_popli, R.drawable.icon_like_pudding, R.drawable.icon_like_sweetcrler);
    /**
     * The whole list is passed to the view on every refresh, not just the new items.
     */
    public List<LiveCommentData> comments = new ArrayList<>();
    /**
     * Counts comments that arrived while the list was scrolling, so they can be shown once it is
     * idle again.
     */
    private int pendingCount;

    /**
     * 0 means idle; any other value defers comment display.
     */
    private int scrollState = 0;

    /**
     * initRoom runs before initFromBundle, so resetLikeLoader(true) always comes last, even after
     * initRoom's resetLikeLoader(false) when no room is passed.
     */
    public void start(Activity activity, Bundle bundle) {
        sCachedRoomTag = "";
        EventBus.getDefault().register(this);
        getView().setGiftIcons(likeIcons);
        initRoom(activity, bundle);
        initFromBundle(bundle);
    }

    private void fetchRoomDetail() {
        // Records a watch of roomId; failures are ignored.
        DataClient.roomApi.recordPlaybackWatched(roomId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                onRoomDetail(baseResponse, response);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    // The room detail response is not used.
    protected void onRoomDetail(BaseResponse baseResponse, Response response) {
    }

    /**
     * The Room object comes from the activity intent extra, while the ids come from the bundle.
     */
    private void initRoom(Activity activity, Bundle bundle) {
        roomId = bundle.getString("room_id");
        roomOwnerId = bundle.getInt("extra_key_room_owner_id");
        sRoomOwnerId = roomOwnerId;
        room = (Room) activity.getIntent().getSerializableExtra("extra_room_info");
        // Runs whether or not a Room was supplied.
        fetchRoomDetail();
        if (room != null) {
            getView().onRoomLoaded(room);
            getView().refreshRoom(room);
            // The service is built with the current likeCount (0 on a fresh presenter), and only
            // after that is the field reset.
            hisLiveDataService = new SimpleHisLiveDataService(roomId, room.getCreateTime(), likeCount, room.getCommentCount(), 0);
            // The listener is attached before start() so that no comment is missed by addComment.
            hisLiveDataService.setCommentUpdateListener(commentListener);
            likeCount = 0;
            hisLiveDataService.start();
        } else {
            getView().resetLikeLoader(false);
        }
        // Does nothing when room is null.
        addFollowNotice();
    }

    private void initFromBundle(Bundle bundle) {
        roomId = bundle.getString("room_id");
        getView().resetLikeLoader(true);
    }

    public void onCommentList(LiveCommentList liveCommentData) {
    }

    private void addFollowNotice() {
        if (room == null) {
            return;
        }
        // Appends a follow notice for the owner, with relation UNFOLLOW, after any existing
        // comments.
        comments.add(new LiveNoticeMeFollowAnchorData(0,
                room.getUserBasicInfo().getNickName(),
                room.getRoomId(), LiveNoticeMeFollowAnchorData.RelationType.UNFOLLOW));
        refreshComments();
    }


    /**
     * When selfLike is present, the heart animation plays and one added like counts as the user's
     * own. For example, 3 added likes queue 2, while 0 added queue none, because -1 fails the
     * check. Otherwise the loop receives addedLikes, or 1 when it is null.
     */
    public void onEventMainThread(LikeRoomEvent event) {

        if (likeLoop == null) {
            // When the loop finishes, it calls hideLikeView to stop the heart animation.
            likeLoop = new LiveShowLikeLoop(() -> hideLikeView());
        }
        if (event.getResponse().getSelfLike() != null) {
            getView().playHeartAnimation(true);
            if (event.getResponse().getAddedLikes() != null && event.getResponse().getAddedLikes() - 1 >= 0) {
                likeLoop.addLikes(event.getResponse().getAddedLikes() - 1);
            }
        } else {
            if (event.getResponse().getAddedLikes() != null) {
                likeLoop.addLikes(event.getResponse().getAddedLikes());
            } else {
                likeLoop.addLikes(1);
            }
        }

        // The server count replaces any local increments.
        likeCount = event.getResponse().getLikeCount();
    }

    /**
     * Checks for the view because the loop calls back later and the view may be gone by then.
     */
    final void hideLikeView() {
        if (getView() != null) {
            getView().playHeartAnimation(false);
        }
    }

    /**
     * commitAllowingStateLoss lets the replacement go through even after the activity's state has
     * been saved.
     */
    public void onEventMainThread(ClickLiveUserAvatarEvent event) {
        DownloadMeiboFragment downloadMeiboFragment = DownloadMeiboFragment.newInstance();
        getView().getActivity().getFragmentManager().beginTransaction().replace(R.id.meibofragment_container,
                downloadMeiboFragment).commitAllowingStateLoss();
    }

    public void onEventMainThread(CloseLiveEvent event) {
        // The event id is converted to a String so it can be compared with roomId.
        if (roomId.equals(String.valueOf(event.getRoomId()))) {
            getView().onLiveStarted();
        }
    }

    public void onLikeClick() {
        pendingLikes++;
        if (hisLiveDataService != null)
            hisLiveDataService.onLike();
        flushLikes();
    }

    private void showLikeFeedback(int likeCount, boolean flush) {
        getView().playHeartAnimation(flush);
        this.likeCount++;
    }

    private void flushLikes() {
        // The count argument is passed on, but the feedback only plays the animation with false
        // and adds one to likeCount.
        showLikeFeedback(pendingLikes, false);
        pendingLikes = 0;
    }

    /**
     * Plays the animation with true and adds one to likeCount, but leaves pendingLikes unchanged.
     */
    public void flushLikesNow() {
        showLikeFeedback(pendingLikes, true);
    }

    public void showMeiboFragment() {
        DownloadMeiboFragment downloadMeiboFragment = DownloadMeiboFragment.newInstance();
        getView().getActivity().getFragmentManager().beginTransaction().replace(R.id.meibofragment_container,
                downloadMeiboFragment).commitAllowingStateLoss();
    }

    /**
     * Always closes the host activity.
     */
    public void onPauseChanged(boolean liveStarted) {
        getView().closeActivity();
    }

    /**
     * The view calls come before super.detachView; the service is stopped before it is released.
     */
    @Override
    public void detachView() {
        sRoomOwnerId = 0;
        if (hisLiveDataService != null) {
            hisLiveDataService.stop();
            hisLiveDataService.release();
        }
        getView().onLiveStopped();
        EventBus.getDefault().unregister(this);
        super.detachView();
    }


    public void onEventMainThread(MediaPlayerStartEvent event) {
        getView().resume();
    }


    /**
     * When scrolling returns to 0, flushPending shows any deferred comments.
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        flushPending();
    }

    private void flushPending() {
        if (getView() == null) {
            return;
        }

        // For example, 3 comments arrive while scrolling, so pendingCount is 3; once idle,
        // showChatMessages(comments, 3, false) runs and the count drops to 0. The timestamp is
        // updated even when nothing is pending.
        if (scrollState == 0) {
            lastRefreshTime = System.currentTimeMillis();
            if (pendingCount > 0) {
                getView().showChatMessages(comments, pendingCount, false);
            }
            pendingCount = 0;
        }
    }

    private void refreshComments() {
        if (getView() == null) {
            return;
        }
        if (scrollState == 0) {
            // The last flag is set only when the previous refresh was more than 2.5 s ago
            if (System.currentTimeMillis() - lastRefreshTime > 2500) {
                getView().showChatMessages(comments, pendingCount, true);
            } else {
                getView().showChatMessages(comments, pendingCount, false);
            }
            pendingCount = 0;
        } else {
            // While scrolling, comments are only counted; the view is left alone.
            pendingCount++;
        }
    }
    /**
     * Set when the object is built, so it is ready before initRoom attaches it.
     */
    private SimpleHisLiveDataService.CommentUpdateLisenter commentListener =  data -> addComment(data);

    /**
     * The totalTime argument is not used. The total comes from the room duration in milliseconds,
     * for example 90 s becomes 90000. The service exists only when room was non-null.
     */
    public void updateLiveProgress(int progress, int totalTime) {
        if (hisLiveDataService != null)
            hisLiveDataService.updateProgress(progress, room.getDurationInSecond() * 1000);
    }

    public void updateCommentFlag(boolean liveCloseComment, int offset) {
        if (hisLiveDataService != null)
            hisLiveDataService.updateCommentFlag(liveCloseComment, offset);
    }

    private void addComment(LiveCommentData comment) {
        comments.add(comment);
        refreshComments();
    }

    /**
     * Copies the owner's user name as plain text, with label "a", and then shows a toast.
     */
    public void copyMeiboId() {
        ClipboardManager cmb = (ClipboardManager) getView().getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("a", room.getUserBasicInfo().getUserName() + ""));
        ToastUtil.showToast(R.string.meibo_id_copy_success);
    }


    /**
     * Opens the other app's MainActivity if its package is installed, otherwise opens its market
     * page. The screen closes first, and then the CPA request is sent.
     */
    public void openKratosApp() {
        if (SystemUtils.isPackageInstalled(getView().getHostActivity(), "com.lorrarex.kratos")) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.lorrarex.kratos", "com.lorrarex.kratos.view.activity.MainActivity");
            intent.setComponent(cn);
            getView().getHostActivity().startActivity(intent);
        } else {
            DeviceUtils.openMarket(getView().getHostActivity(), "com.lorrarex.kratos");
        }
        getView().closeActivity();



        // just() calls getUDID on the current thread; the value is delivered on the main thread.
        Observable.just(UDIDUtils.getUDID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(deviceId -> {
                    sendRoomRequest(deviceId);
                });
    }

    private void sendRoomRequest(String deviceId) {
        // A null or empty device id skips the request.
        if (!TextUtils.isEmpty(deviceId))
            DataClient.cpaApi.getCpaByDevice(deviceId, 2, new Callback<CpaResponse>() {
                @Override
                public void success(CpaResponse cpaResponse, Response response) {
                    onCpaResponse(cpaResponse, response);
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
    }

    // The CPA response is not used.
    protected void onCpaResponse(CpaResponse cpaResponse, Response response) {
    }

    /**
     * Only posts the room id; other EventBus subscribers act on it.
     */
    public void watchLive() {
        EventBus.getDefault().post(new WatchLiveEvent(roomId));
    }
}
