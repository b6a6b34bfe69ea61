/*
 * Shows the nick from a LiveUserEnterRoomData and, for a new entry, flashes it between pink and
 * yellow before settling on blue. Constructors inflate live_user_enter_room_item and inject
 * contentText and container. bind then sets the nick, makes container post a
 * ClickLiveUserAvatarEvent when tapped, and either runs the colour animation or sets blue at once.
 * One animator per view is kept in colorAnimator and reused across binds.
 */
package com.lorrarex.zeus.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.event.ClickLiveUserAvatarEvent;
import com.lorrarex.zeus.live.model.LiveUserEnterRoomData;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

/**
 * LiveUserEnterRoomItemView
 * 用户进房间视图
 */

public class LiveUserEnterRoomItemView extends LinearLayout {

    // set by LiveUserEnterRoomItemView$$ViewInjector
    TextView contentText;
    LinearLayout container;
    /**
     * Null until the first new entry is bound, then kept and restarted for each later one.
     */
    private ValueAnimator colorAnimator;

    public LiveUserEnterRoomItemView(Context context) {
        super(context);
        initViews();
    }

    public LiveUserEnterRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveUserEnterRoomItemView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void bind(LiveUserEnterRoomData liveUserEnterRoomData, boolean isNew) {
        setGradeVip(liveUserEnterRoomData.getGrade(), liveUserEnterRoomData.getVip());
        contentText.setText(liveUserEnterRoomData.getFromNickName());
        container.setOnClickListener(LiveUserEnterRoomItemView::onAvatarClick);
        // A new entry restarts the existing animator from pink; an old entry cancels any running
        // flash and sets blue directly so the nick does not keep an in-between colour.
        if (isNew) {
            if (colorAnimator != null) {
                colorAnimator.start();
            } else {
                startColorAnimation();
            }
        } else {
            if (colorAnimator != null) {
                colorAnimator.cancel();
            }
            contentText.setTextColor(getResources().getColor(R.color.blue));
        }
    }

     static void onAvatarClick(View view) {
        EventBus.getDefault().post(new ClickLiveUserAvatarEvent());
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_user_enter_room_item, this, true);
        ButterKnife.inject(this);
    }

    private void setGradeVip(int grade, int vip) {

    }

    /**
     * The animator drives the TextView's textColor property through setTextColor, and
     * ArgbEvaluator blends each colour channel. Each pass takes 200 ms, and repeat count 6 in
     * REVERSE mode gives 7 passes: pink to yellow, yellow to pink and so on. That lasts about 1.4
     * s and ends on yellow, after which the end listener sets blue.
     */
    private void startColorAnimation() {
        colorAnimator = ObjectAnimator.ofInt(contentText, "textColor", new int[]{getResources()
                .getColor(R.color.status_main_pink), getResources()
                .getColor(R.color.yellow)});
        colorAnimator.setDuration(200L);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.setRepeatCount(6);
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentText.setTextColor(getResources().getColor(R.color.blue));
            }
        });
        colorAnimator.start();
    }
}
