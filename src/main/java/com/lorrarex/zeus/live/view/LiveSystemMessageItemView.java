/*
 * Displays a room system message as plain text in the colour given by its data. Constructors
 * inflate the layout and inject contentText; setData then sets the text and its colour.
 */
package com.lorrarex.zeus.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.live.model.LiveSystemMessageData;

/**
 * LiveSystemMessageItemView
 * 房间通知
 */

public class LiveSystemMessageItemView extends LinearLayout {
    // set by LiveSystemMessageItemView$$ViewInjector
    TextView contentText;

    public LiveSystemMessageItemView(Context context) {
        super(context);
        initViews();
    }

    public LiveSystemMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveSystemMessageItemView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * This view reuses the live_notice_me_follow_anchor_item layout, so it depends on that layout
     * providing R.id.content.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_notice_me_follow_anchor_item, this, true);
        ButterKnife.inject(this);
    }

    public void setData(LiveSystemMessageData liveSystemMessageData) {
        contentText.setText(liveSystemMessageData.getChat());
        // An empty colour falls back to "#FF0000", and a value without '#' gets one prepended, so
        // "00FF00" becomes "#00FF00". The value is not validated; anything Color.parseColor
        // rejects throws IllegalArgumentException.
        String hexColor = TextUtils.isEmpty(liveSystemMessageData.getColorInt()) ?
                "#FF0000" : liveSystemMessageData.getColorInt().startsWith("#") ?
                liveSystemMessageData.getColorInt() : "#" + liveSystemMessageData.getColorInt();
        contentText.setTextColor(Color.parseColor(hexColor + ""));
    }
}
