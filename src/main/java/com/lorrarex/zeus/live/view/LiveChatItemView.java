/*
 * Renders one live-room comment as a coloured nick followed by the message, all in a single
 * TextView. setLiveCommentData picks the nick, message and colours for the comment's type, taking
 * the type colour from getCommentColorRes. It hands them to setCommentText to build the spanned
 * text and installs a click listener on container that posts to the default EventBus. Binding
 * relies on initViews having injected contentText and container first.
 */
package com.lorrarex.zeus.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.event.ClickLiveUserAvatarEvent;
import com.lorrarex.zeus.live.model.LiveChatData;
import com.lorrarex.zeus.live.model.LiveCommentData;
import com.lorrarex.zeus.live.model.LivePropChatData;
import com.lorrarex.zeus.live.model.LiveRecRedPacketData;
import com.lorrarex.zeus.live.model.LiveRedPacketData;
import com.lorrarex.zeus.live.model.LiveUserFollowAnchorData;

import de.greenrobot.event.EventBus;

/**
 * LiveChatItemView
 * 直播消息测视图
 */

public class LiveChatItemView extends LinearLayout {
    // set by LiveChatItemView$$ViewInjector
    TextView contentText;
    /**
     * Outer layout that receives the click listener; each handled comment type replaces the
     * previous listener.
     */
    LinearLayout container;

    /**
     * Each constructor calls initViews, so contentText and container are set before any data can
     * be bound.
     */
    public LiveChatItemView(Context context) {
        super(context);
        initViews();
    }

    public LiveChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveChatItemView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Each case casts the comment to the class matching its type, so a mismatch throws
     * ClassCastException and a null comment throws on getCommentType. Types without a case here
     * change nothing, leaving any earlier text and listener in place.
     */
    public void setLiveCommentData(LiveCommentData mLiveCommentData) {
        switch (mLiveCommentData.getCommentType()) {
            case CHAT:
                LiveChatData liveChatData = (LiveChatData) mLiveCommentData;
                // A valid "#RRGGBB" or "#AARRGGBB" nick colour overrides the yellow default for
                // chat; a valid one is also passed as the comment colour for the whole text.
                setCommentText(isHexColor(liveChatData.getNickColor()) ? Color.parseColor(liveChatData.getNickColor()) : getResources().
                                getColor(getCommentColorRes(mLiveCommentData.getCommentType())),
                        liveChatData.getFromUserNick() + ":", liveChatData.getChatMessage(), isHexColor(liveChatData.getNickColor()) ? liveChatData.getNickColor() : "");
                setGradeVip(liveChatData.getFromUserGrade(), liveChatData.getFromUserVip());
                container.setOnClickListener(LiveChatItemView::onChatClick);
                break;
            case USER_FOLLOW_ANCHOR:
                LiveUserFollowAnchorData liveUserFollowAnchorData = (LiveUserFollowAnchorData) mLiveCommentData;
                setGradeVip(liveUserFollowAnchorData.getGrade(), liveUserFollowAnchorData.getVip());
                // From this case on commentColor is empty, so the body text takes opacity_9_white
                // and only the nick gets the type colour, green here.
                setCommentText(getResources().
                        getColor(getCommentColorRes(mLiveCommentData.getCommentType())), liveUserFollowAnchorData.getFromNickName(), getResources().getString(R.string.follow_anchor), "");
                container.setOnClickListener(LiveChatItemView::onFollowAnchorClick);
                break;
            case RECEIVE_RED_PACKET:
                LiveRedPacketData mLiveRedPacketData = (LiveRedPacketData) mLiveCommentData;
                setCommentText(getResources().getColor(getCommentColorRes(mLiveCommentData.getCommentType())),
                        mLiveRedPacketData.getFrom_nick(), getResources().getString(R.string.receive_red_packet), "");
                container.setOnClickListener(LiveChatItemView::onReceiveRedPacketClick);
                break;
            case USER_RECEIVE_RED_PACKET:
                LiveRecRedPacketData liveRecRedPacketData = (LiveRecRedPacketData) mLiveCommentData;
                setGradeVip(liveRecRedPacketData.getGrade(), 0);
                // Type 1 uses the chat_packet_dim format and any other type uses chat_packet_coin,
                // each filled with getTv().
                String chatPacket = liveRecRedPacketData.getType() == 1 ? String.format(getContext().getResources().getString(R.string.chat_packet_dim), liveRecRedPacketData.getTv()) :
                        String.format(getContext().getResources().getString(R.string.chat_packet_coin), liveRecRedPacketData.getTv());
                setCommentText(getResources().getColor(getCommentColorRes(mLiveCommentData.getCommentType())),
                        liveRecRedPacketData.getFrom_nick(), chatPacket, "");
                container.setOnClickListener(LiveChatItemView::onRedPacketClick);
                break;
            case PROPS:
                LivePropChatData mLivePropChatData = (LivePropChatData) mLiveCommentData;
                setCommentText(getResources().
                                getColor(getCommentColorRes(mLiveCommentData.getCommentType())),
                        mLivePropChatData.getUserNick(), mLivePropChatData.getContent(), "");
                container.setOnClickListener(LiveChatItemView::onPropsClick);
                break;
        }
    }

    /**
     * All five handlers ignore the view and post a new ClickLiveUserAvatarEvent built without
     * arguments, so nothing about the tapped comment reaches subscribers.
     */
    static void onChatClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }

    static void onFollowAnchorClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }

    static void onRedPacketClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }


    static void onReceiveRedPacketClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }

    static void onPropsClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }


    /**
     * Inflation attaches live_chat_item to this view and must come before ButterKnife.inject,
     * whose required-view lookups would otherwise not find content and container.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_chat_item, this, true);
        ButterKnife.inject(this);
    }

    /**
     * Returns a colour resource id, which callers resolve with getColor. Some types share a
     * colour: PROPS and USER_RECEIVE_RED_PACKET both map to live_chat_color_8, and any type not
     * listed stays white.
     */
    private int getCommentColorRes(LiveCommentData.CommentType commentType) {
        int color = R.color.white;
        switch (commentType) {
            case CHAT:
                color = R.color.yellow;
                break;
            case USER_FOLLOW_ANCHOR:
            case NOTICE_ME_FOLLOW_ANCHOR:
                color = R.color.green;
                break;
            case USER_ENTER_ROOM:
                color = R.color.blue;
                break;
            case RECEIVE_RED_PACKET:
                color = R.color.live_chat_color_9;
                break;
            case PROPS:
            case USER_RECEIVE_RED_PACKET:
                color = R.color.live_chat_color_8;
                break;
            case SYSTEM_MESSAGE:
                color = R.color.status_main_pink;
            default:
                break;
        }
        return color;
    }

    private void setGradeVip(int grade, int vip) {

    }


    /**
     * 判断是不是合法十六进制颜色代码
     *
     * @param colorStr 16进制颜色字符串
     * @return true 符合 false 不符合
     */
    public static boolean isHexColor(String colorStr) {
        // Null or empty is rejected first; otherwise only '#' plus exactly 6 or 8 hex digits
        // passes, so "#FF8800" and "#80FF8800" pass while "FF8800" and "#F80" fail, and passing
        // strings are forms Color.parseColor accepts.
        if (TextUtils.isEmpty(colorStr)) return false;
        return (colorStr.matches("^#[0-9a-fA-F]{6}$") || colorStr.matches("^#[0-9a-fA-F]{8}$"));
    }

    /**
     * nickColorRes receives an already resolved colour value, which goes straight into the
     * ForegroundColorSpan.
     */
    private void setCommentText(int nickColorRes, String nick,
                                String comment, String commentColor) {
        // Body colour is set before the nick check so it applies even when the method returns
        // early; a non-empty commentColor is parsed unchecked, so callers validate it first.
        if (TextUtils.isEmpty(commentColor)) {
            contentText.setTextColor(getResources().getColor(R.color.opacity_9_white));
        } else {
            contentText.setTextColor(Color.parseColor(commentColor));
        }
        // An empty nick returns here without touching the text, so text from an earlier bind
        // stays.
        if (TextUtils.isEmpty(nick)) {
            return;
        }
        SpannableString nickSpan = new SpannableString(nick);
        nickSpan.setSpan(new ForegroundColorSpan(nickColorRes), 0,
                nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // nickSpan cannot be empty after the check above, so only an empty comment skips the
        // update. For nick "Ann:" and comment "hi" the result is "Ann: hi" with only "Ann:"
        // coloured.
        if (!TextUtils.isEmpty(nickSpan) && !TextUtils.isEmpty(comment)) {
            stringBuilder.append(nickSpan).append(" ").append(comment);
            contentText.setText(stringBuilder);
        }
    }
}
