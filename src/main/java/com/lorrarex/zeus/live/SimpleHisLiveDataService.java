/*
 * The player reports its position through updateProgress and its state through updateCommentFlag,
 * and advance() pops the due messages off pending, filters them and dispatches each by its "t"
 * kind. Pages arrive asynchronously: loading allows one request at a time, allFetched ends
 * fetching for good, and each arriving page runs advance() at once. start must come first, since
 * advance does nothing while started is false, and release() ends the service for good.
 */
package com.lorrarex.zeus.live;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.event.CloseLiveEvent;
import com.lorrarex.zeus.live.model.LiveChatData;
import com.lorrarex.zeus.live.model.LiveComment;
import com.lorrarex.zeus.live.model.LiveCommentData;
import com.lorrarex.zeus.live.model.LiveCommentList;
import com.lorrarex.zeus.live.model.LivePropChatData;
import com.lorrarex.zeus.live.model.LiveRecRedPacketData;
import com.lorrarex.zeus.live.model.LiveRedPacketData;
import com.lorrarex.zeus.live.model.LiveSystemMessageData;
import com.lorrarex.zeus.live.model.LiveUserEnterRoomData;
import com.lorrarex.zeus.live.model.LiveUserFollowAnchorData;
import com.lorrarex.zeus.live.model.SocketBaseResponse;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Replays the room messages of a finished live show against the playback position. The messages
 * are fetched from the server page by page (getLiveCommentList, each page after the id of the
 * last message fetched) and queued in order. Each updateProgress hands every queued message whose
 * time has been reached on: chat, entering users, follows, system messages, red packets and gifts
 * go to the CommentUpdateLisenter, a recorded like is posted as a LikeRoomEvent and a recorded
 * close as a CloseLiveEvent. A message's time is its create_time less the room's createTime, both
 * in milliseconds. All calls, and the server's answers, run on the main thread.
 */
public class SimpleHisLiveDataService {

    /**
     * Called for each chat-type message as it comes due, from within updateProgress or a page's
     * arrival.
     */
    public interface CommentUpdateLisenter {
        void onCommentUpdate(LiveCommentData comment);
    }

    /**
     * A page shorter than this marks the end of the messages.
     */
    private static final int PAGE_SIZE = 50;
    private static final Gson gson = new Gson();

    private final String roomId;
    private final long createTime;
    /**
     * Lets fetching stop after the last full page without asking for an empty one.
     */
    private final int commentCount;
    /**
     * The room's like total so far: the count it started with, the replayed likes and the
     * viewer's own.
     */
    private int likeCount;
    /**
     * Id of the last message fetched; the next page starts after it.
     */
    private int lastCommentId;
    /**
     * Running total of messages received, compared with commentCount.
     */
    private int fetchedCount;
    /**
     * Fetched messages not handed on yet, in the order of their times; receivedTime holds each
     * one's time into the show.
     */
    private final LinkedList<LiveComment> pending = new LinkedList<>();
    private boolean allFetched;
    /**
     * True while a request is in flight, so repeated calls from advance never ask for the same
     * page twice.
     */
    private boolean loading;
    private boolean started;
    private boolean released;
    /**
     * Starts true so messages are shown before any updateCommentFlag call.
     */
    private boolean playing = true;
    /**
     * Messages earlier than this (ms into the show) are dropped instead of shown: playback
     * (re)started past them.
     */
    private long skipBefore;
    /**
     * Last position from updateProgress; both advance and onPage compare against it.
     */
    private long progress;
    private CommentUpdateLisenter listener;

    /**
     * @param createTime    when the show began, in ms since the epoch
     * @param likeCount     likes the room had before the replay
     * @param commentCount  how many messages the room has (0 when unknown)
     * @param lastCommentId id after which to start fetching (0 from the beginning)
     */
    public SimpleHisLiveDataService(String roomId, long createTime, int likeCount, int commentCount, int lastCommentId) {
        this.roomId = roomId;
        this.createTime = createTime;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.lastCommentId = lastCommentId;
    }

    public void setCommentUpdateListener(CommentUpdateLisenter listener) {
        this.listener = listener;
    }

    /**
     * Fetches the first page of the replay's messages (LiveFragmentPresenter records the watch).
     */
    public void start() {
        // A second start while running does nothing, and after release start never runs again; a
        // start after stop resumes and asks for the next page.
        if (started || released) {
            return;
        }
        started = true;
        fetchNextPage();
    }

    /**
     * No message is handed on until start is called again.
     */
    public void stop() {
        // A page already requested is still queued when it arrives, but advance holds it back.
        started = false;
    }

    public void release() {
        stop();
        released = true;
        listener = null;
        // A late page stays out too, since onPage checks released first.
        pending.clear();
    }

    /**
     * Counts one like of the viewer's into the room's total, which the next LikeRoomEvent
     * carries.
     */
    public void onLike() {
        likeCount++;
    }

    /**
     * Hands on every message up to the playback position (ms) and fetches the next page once the
     * queue runs out. totalTime is the show's length and is not needed for that.
     */
    public void updateProgress(int progress, int totalTime) {
        this.progress = progress;
        advance();
    }

    /**
     * Playback (re)started at offset (ms): messages before it are dropped, and while playing is
     * false the messages that come due are dropped too.
     */
    public void updateCommentFlag(boolean playing, int offset) {
        this.playing = playing;
        skipBefore = offset;
    }

    private void advance() {
        if (!started || released) {
            return;
        }
        // Due messages leave the queue whether or not they are shown: with skipBefore 5000 and
        // progress 7000, messages at 3000 and 6000 both go, and only the one at 6000 is
        // dispatched.
        while (!pending.isEmpty() && pending.getFirst().getReceivedTime() <= progress) {
            LiveComment comment = pending.removeFirst();
            if (playing && comment.getReceivedTime() >= skipBefore) {
                dispatch(comment);
            }
            // a listener may have stopped or released this service
            if (!started || released) {
                return;
            }
        }
        // Asks for the next page once nothing queued lies ahead of the position; fetchNextPage
        // ignores the call while loading, after the last page or after release.
        if (pending.isEmpty() || pending.getLast().getReceivedTime() <= progress) {
            fetchNextPage();
        }
    }

    private void fetchNextPage() {
        if (loading || allFetched || released) {
            return;
        }
        loading = true;
        // Sends the id of the last stored message, so each page begins right after the previous
        // one.
        DataClient.service.getLiveCommentList(roomId, lastCommentId, PAGE_SIZE, new Callback<LiveCommentList>() {
            @Override
            public void success(LiveCommentList liveCommentList, Response response) {
                // Cleared before onPage so that advance inside it may request the following page.
                loading = false;
                onPage(liveCommentList.getList());
            }

            @Override
            public void failure(RetrofitError error) {
                // tried again on the next progress update
                loading = false;
            }
        });
    }

    private void onPage(List<LiveComment> page) {
        if (released) {
            return;
        }
        // Times are worked out once here; advance only compares receivedTime.
        for (LiveComment comment : page) {
            comment.setReceivedTime(timeOf(comment));
            pending.add(comment);
            // An empty page leaves lastCommentId where it was.
            lastCommentId = comment.getCommentId();
        }
        fetchedCount += page.size();
        // With commentCount 120, pages of 50, 50 and 20 end fetching at the short third page; with
        // commentCount 100, the second page brings fetchedCount to 100, so no third request is
        // sent.
        allFetched = page.size() < PAGE_SIZE || (commentCount > 0 && fetchedCount >= commentCount);
        // Messages already due are handed on at once instead of waiting for the next progress
        // update.
        advance();
    }

    /**
     * Milliseconds into the show; a create_time that is not a number counts as the start.
     */
    private long timeOf(LiveComment comment) {
        try {
            // A create_time of "1000005000" with a createTime of 1000000000 gives 5000; a message
            // from before the start gets a negative time and is due at once.
            return Long.parseLong(comment.getCreateTime().trim()) - createTime;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The content is the room message as it was sent in the show, its kind in "t".
     */
    private void dispatch(LiveComment comment) {
        // The content goes through a JSON tree so each kind can be read into its own class;
        // content that is not a JSON object is skipped.
        JsonElement json = gson.toJsonTree(comment.getContent());
        if (!json.isJsonObject()) {
            return;
        }
        // A null type, from a missing or unrecognised "t", skips the message.
        MessageType type = gson.fromJson(json, SocketBaseResponse.class).getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case PUB_MESSAGE:
                deliver(gson.fromJson(json, LiveChatData.class));
                break;
            case USER_ENTER_ROOM:
                deliver(gson.fromJson(json, LiveUserEnterRoomData.class));
                break;
            case USER_FOLLOW_ANCHOR:
                deliver(gson.fromJson(json, LiveUserFollowAnchorData.class));
                break;
            case SERVER_ALERT:
                deliver(gson.fromJson(json, LiveSystemMessageData.class));
                break;
            case SEND_REDENV:
                deliver(gson.fromJson(json, LiveRedPacketData.class));
                break;
            case SNATCH_REDENV:
                deliver(gson.fromJson(json, LiveRecRedPacketData.class));
                break;
            case PROPSEND:
                deliver(gson.fromJson(json, LivePropChatData.class));
                break;
            case LIKE:
                postLikes(gson.fromJson(json, LikeResponse.class));
                break;
            case CLOSE_LIVE:
            case OWNER_STOP_LIVE:
                // Both recorded endings post the same event for this room.
                EventBus.getDefault().post(new CloseLiveEvent(roomId));
                break;
            // Other kinds are not replayed.
            default:
                break;
        }
    }

    private void deliver(LiveCommentData data) {
        // With no listener, chat-type messages are lost, not held back.
        if (listener != null) {
            listener.onCommentUpdate(data);
        }
    }

    /**
     * Recorded likes are other viewers', so selfLike stays unset.
     */
    private void postLikes(LikeResponse recorded) {
        // A recorded like with no count, or a count of zero or less, still counts as one.
        int added = Math.max(1, recorded.getLikeNum());
        likeCount += added;
        // A likeCount of 10 and a likeNum of 3 post a response with 3 added and a total of 13.
        LikeResponse response = new LikeResponse(roomId, added, recorded.getSpecial(), likeCount);
        // Set directly; the constructor does not fill it.
        response.addedLikes = added;
        EventBus.getDefault().post(new LikeRoomEvent(response));
    }
}
