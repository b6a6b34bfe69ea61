/*
 * Shows one notice line: the user's nick in green, a space, then the follow_anchor_new_feed
 * string. Constructors inflate live_notice_me_follow_anchor_item and inject contentText. setData
 * then builds the text through setNoticeText and makes the TextView itself post a
 * ClickLiveUserAvatarEvent to the default EventBus when tapped.
 */
package com.lorrarex.zeus.live.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.event.ClickLiveUserAvatarEvent;
import com.lorrarex.zeus.live.model.LiveNoticeMeFollowAnchorData;

import de.greenrobot.event.EventBus;

/**
 * LiveNoticeMeFollowAnchorItemView
 * 通知关注视图
 */

public class LiveNoticeMeFollowAnchorItemView extends LinearLayout {

    // set by LiveNoticeMeFollowAnchorItemView$$ViewInjector
    TextView contentText;
    private boolean hasData = false;

    public LiveNoticeMeFollowAnchorItemView(Context context) {
        super(context);
        initViews();
    }

    public LiveNoticeMeFollowAnchorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveNoticeMeFollowAnchorItemView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setData(LiveNoticeMeFollowAnchorData liveNoticeMeFollowAnchorData) {
        setNoticeText(R.color.green, liveNoticeMeFollowAnchorData.getUserNick(),
                getResources().getString(R.string.follow_anchor_new_feed));
        // The listener goes on contentText because the injector binds no other view for this
        // layout.
        contentText.setOnClickListener(LiveNoticeMeFollowAnchorItemView::onAvatarClick);
    }

     /**
      * The tapped view is ignored and the event carries nothing from this notice.
      */
     static void onAvatarClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_notice_me_follow_anchor_item, this, true);
        ButterKnife.inject(this);
    }

    /**
     * Here nickColorRes is a resource id resolved inside the method. Nothing is checked: a null
     * nick throws a NullPointerException, and an empty comment still gives the nick plus a
     * trailing space, e.g. "Ann ".
     */
    private void setNoticeText(int nickColorRes, String nick,
                               String comment) {
        SpannableString nickSpan = new SpannableString(nick);
        nickSpan.setSpan(new ForegroundColorSpan(getResources().getColor(nickColorRes)), 0,
                nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(nickSpan).append(" ").append(comment);
        contentText.setText(stringBuilder);
    }
}
